package com.sytalin.qlouddata.core.iapi;

import com.sytalin.publisher.core.iapi.UrlParser;
import com.subx.general.core.api.SubxURL;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods for URLs related to Qlc.
 */
public class QloudUtilities
{

  /**
   * Each pattern captures the numeric model id as its last group; the legacy and client forms are
   * accepted and rewritten to the data import form.
   */
  private static final String legacyUrlPattern = "/quantrixserver/rest/downloads/(\\d+)/data.*"; //$NON-NLS-1$
  private static final String clientPattern = "/client/api/downloads/(\\d+)/data.*"; //$NON-NLS-1$
  private static final String dataImportApiPattern = "/api/dataImport/models/(\\d+)/data.*"; //$NON-NLS-1$

  /**
   * The snippet used to download data from Qlc
   */
  public static final String DOWNLOAD_END_POINT = "/api/dataImport/models/{0}/data"; //$NON-NLS-1$

  /**
   * @param url the url to check
   * @return <code>true</code> if <code>url</code> refers to the Qlc service.
   */
  public static boolean isQloudUrl(String url)
  {
    try
    {
      // Id 0 is not accepted as a Qlc model, so such URLs count as non-Qlc.
      return extractId(url) > 0;
    } catch (MalformedURLException e)
    {
      return false;
    }
  }

  /**
   * Looks up for the download id in a properly formatted Qlc model source
   * URL.
   * @param url the URL to evaluate
   * @return the Qlc id for this model source/download URL.
   * @exception MalformedURLException
   *              thrown if there is no download id or if
   *              the URL doesn't seem to contain download URL or if the id is not a number.
   */
  public static long extractId(String url) throws MalformedURLException
  {
    Matcher matcher = findMatcher(url);

    if (matcher != null)
    {
      // The id is the last capture group; a run of digits too long for a long fails parsing and
      // ends in MalformedURLException.
      String idGroup = matcher.group(matcher.groupCount());

      try
      {
        return Long.parseLong(idGroup);
      } catch (NumberFormatException e)
      {
        // intentional exit
      }
    }

    throw new MalformedURLException("Not properly formatted download URL."); //$NON-NLS-1$
  }

  /**
   * @param url the URL to search
   * @return the matcher in <code>url</code> for one of the strings used for matching,
   * <code>null</code> if non was found.
   */
  private static Matcher findMatcher(String url)
  {
    // Patterns are tried newest first and matched anywhere in the string, so the first format
    // found wins.
    Matcher matcher = Pattern.compile(dataImportApiPattern).matcher(url);
    if (matcher.find())
    {
      return matcher;
    }

    matcher = Pattern.compile(clientPattern).matcher(url);
    if (matcher.find())
    {
      return matcher;
    }

    matcher = Pattern.compile(legacyUrlPattern).matcher(url);
    if (matcher.find())
    {
      return matcher;
    }

    return null;
  }

  /**
   * Composes and returns a download url for Qlc to download the data from the
   * given model.
   * @param baseUrl the base URL to the Qlc service
   * @param downloadId The URL-fied download id.
   */
  public static String composeQloudUrl(String baseUrl, long downloadId)
  {
    StringBuilder b = new StringBuilder(baseUrl);
    b.append(MessageFormat.format(DOWNLOAD_END_POINT, Long.toString(downloadId)));
    return b.toString();
  }

  /**
   * Transforms Sytalin URL into a proper Qlc model URL.
   * @param modelUrl The URL to a Qlc model
   * @return <code>modelUrl</code> except it is a model of the 'data import API' format.
   */
  public static SubxURL ensureProperQloudUrl(SubxURL modelUrl)
  {
    String urlString = modelUrl.toString();
    Matcher matcher = Pattern.compile(dataImportApiPattern).matcher(urlString);
    // matches() needs the whole string to fit, so only a bare path already in the data import form
    // skips rewriting.
    if (matcher.matches())
    {
      return modelUrl;
    }
    try
    {
      long id = extractId(urlString);
      String baseUrl = new UrlParser().extractBaseUrl(urlString);
      if (baseUrl == null)
      {
        return modelUrl; // better returning a URL than malformed exception
      }
      return new SubxURL(composeQloudUrl(baseUrl, id));
    } catch (MalformedURLException e)
    {
      return modelUrl; // better returning a URL than malformed exception
    }
  }
}
