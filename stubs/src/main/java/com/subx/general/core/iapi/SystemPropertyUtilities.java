// Stand-in for the host application's system property access.
package com.subx.general.core.iapi;

public class SystemPropertyUtilities
{
  public static boolean getBooleanProperty(String name, boolean defaultValue)
  {
    String value = System.getProperty(name);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
