// Stand-in for the host application's URL parser.
package com.sytalin.publisher.core.iapi;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlParser
{
  /**
   * @return <code>scheme://host[:port]</code> of <code>url</code>, null when it doesn't parse.
   */
  public String extractBaseUrl(String url)
  {
    try
    {
      URI uri = new URI(url.trim());
      if (uri.getScheme() == null || uri.getHost() == null)
      {
        return null;
      }
      return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
    } catch (URISyntaxException e)
    {
      return null;
    }
  }
}
