// Stand-in for the host application's Qlc server client: plain HTTP GETs of the URLs it is given.
package com.sytalin.publisher.core.iapi;

import com.sytalin.core.api.QModelDocument;
import com.sytalin.core.iapi.QInternalModelDocument;
import com.subx.general.data.core.api.auth.IAuthInfoContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublisherModelManager
{
  private static final PublisherModelManager INSTANCE = new PublisherModelManager();

  public static PublisherModelManager getModelManager()
  {
    return INSTANCE;
  }

  /**
   * @return the models the server lists at <code>url</code>, one line a model.
   */
  public List<EntityInfo> getModels(String url, IAuthInfoContext auth)
  {
    List<EntityInfo> models = new ArrayList<>();
    for (String line : get(url).split("\n"))
    {
      if (!line.isEmpty())
      {
        models.add(parse(line));
      }
    }
    return models;
  }

  public EntityInfo getModel(String url, IAuthInfoContext auth)
  {
    return parse(get(url).trim());
  }

  /**
   * Downloads the model document at <code>url</code>; the stand-in ignores <code>flag</code>.
   */
  public QModelDocument download(String url, IAuthInfoContext auth, boolean flag) throws IOException
  {
    return new QInternalModelDocument(get(url));
  }

  /**
   * Parses <code>id TAB name TAB role TAB lastSaved TAB locked</code>; lastSaved is milliseconds or empty.
   */
  private static EntityInfo parse(String line)
  {
    String[] fields = line.split("\t", -1);
    Date lastSaved = fields[3].isEmpty() ? null : new Date(Long.parseLong(fields[3]));
    return new EntityInfo(Long.parseLong(fields[0]), fields[1], fields[2], lastSaved, Boolean.parseBoolean(fields[4]));
  }

  private static String get(String url)
  {
    try
    {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      try
      {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        {
          throw new PublishException("The Qlc server answered " + connection.getResponseCode() + " for " + url, null);
        }
        try (InputStream in = connection.getInputStream())
        {
          return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
      } finally
      {
        connection.disconnect();
      }
    } catch (IOException | ClassCastException e)
    {
      throw new PublishException("Cannot reach the Qlc server at " + url, e);
    }
  }
}
