// Stand-in for the host application's registry of data source panel factories.
package com.sytalin.dataimport.ui.api;

import com.sytalin.dataimport.ui.internal.source.matrix.MatrixDataSourcePanel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class XDataSourcePanelRegistry
{
  private static final XDataSourcePanelRegistry INSTANCE = new XDataSourcePanelRegistry();

  private final Map<String, Supplier<? extends MatrixDataSourcePanel>> factories = new HashMap<>();

  public static XDataSourcePanelRegistry getInstance()
  {
    return INSTANCE;
  }

  public void register(String key, Supplier<? extends MatrixDataSourcePanel> factory)
  {
    factories.put(key, factory);
  }

  public Supplier<? extends MatrixDataSourcePanel> get(String key)
  {
    return factories.get(key);
  }
}
