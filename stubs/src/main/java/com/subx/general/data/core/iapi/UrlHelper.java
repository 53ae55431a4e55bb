// Stand-in for the host application's URL checks.
package com.subx.general.data.core.iapi;

import com.subx.general.core.api.SubxURL;
import com.subx.general.data.core.api.TwoDimensionalDataSourceException;

import java.io.File;
import java.net.URI;

public class UrlHelper
{
  /**
   * @return <code>url</code>; a file URL whose file is missing throws.
   */
  public static SubxURL ensureFileExists(SubxURL url) throws TwoDimensionalDataSourceException
  {
    if (url.isFile() && !new File(URI.create(url.toString())).isFile())
    {
      throw new TwoDimensionalDataSourceException("The model file does not exist: " + url, null);
    }
    return url;
  }
}
