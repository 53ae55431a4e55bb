// Stand-in for the host application's stored data source configuration: a map of values.
package com.subx.general.data.core.api;

import java.util.HashMap;
import java.util.Map;

public class XTwoDimensionalDataSourceConfiguration
{
  private final Map<String, Object> values = new HashMap<>();

  public Object get(String key)
  {
    return values.get(key);
  }

  public void put(String key, Object value)
  {
    values.put(key, value);
  }
}
