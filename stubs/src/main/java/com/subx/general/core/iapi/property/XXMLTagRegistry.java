// Stand-in for the host application's registry of XML tags for persisted classes.
package com.subx.general.core.iapi.property;

import java.util.HashMap;
import java.util.Map;

public class XXMLTagRegistry
{
  public static final XXMLTagRegistry cInstance = new XXMLTagRegistry();

  private final Map<Class<?>, String> tags = new HashMap<>();

  public void register(Class<?> type, String tag)
  {
    tags.put(type, tag);
  }

  public void unregister(Class<?> type)
  {
    tags.remove(type);
  }

  public String getTag(Class<?> type)
  {
    return tags.get(type);
  }
}
