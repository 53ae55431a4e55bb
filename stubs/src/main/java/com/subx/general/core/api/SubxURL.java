// Stand-in for the host application's URL wrapper.
package com.subx.general.core.api;

public class SubxURL
{
  private final String url;

  public SubxURL(String url)
  {
    this.url = url;
  }

  public boolean isFile()
  {
    return url.startsWith("file:");
  }

  @Override
  public String toString()
  {
    return url;
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof SubxURL && url.equals(((SubxURL) other).url);
  }

  @Override
  public int hashCode()
  {
    return url.hashCode();
  }
}
