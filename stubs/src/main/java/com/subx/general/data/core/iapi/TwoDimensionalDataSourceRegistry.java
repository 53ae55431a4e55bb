// Stand-in for the host application's registry of data source factories.
package com.subx.general.data.core.iapi;

import com.sytalin.datalink.core.iapi.source.matrix.MatrixDataSourceFactory;

import java.util.HashMap;
import java.util.Map;

public class TwoDimensionalDataSourceRegistry
{
  private static final TwoDimensionalDataSourceRegistry INSTANCE = new TwoDimensionalDataSourceRegistry();

  private final Map<String, MatrixDataSourceFactory> factories = new HashMap<>();

  public static TwoDimensionalDataSourceRegistry instance()
  {
    return INSTANCE;
  }

  public void register(String key, MatrixDataSourceFactory factory)
  {
    factories.put(key, factory);
  }

  public void unregister(String key)
  {
    factories.remove(key);
  }

  public MatrixDataSourceFactory get(String key)
  {
    return factories.get(key);
  }
}
