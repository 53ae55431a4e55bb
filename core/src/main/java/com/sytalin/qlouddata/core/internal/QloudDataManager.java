package com.sytalin.qlouddata.core.internal;

import com.sytalin.core.api.QModelDocument;
import com.sytalin.publisher.core.iapi.EntityInfo;
import com.sytalin.publisher.core.iapi.PublishException;
import com.sytalin.publisher.core.iapi.PublisherModelManager;
import com.sytalin.publisher.core.iapi.UrlParser;
import com.sytalin.qlouddata.core.iapi.QloudModelData;
import com.sytalin.qlouddata.core.iapi.QloudUtilities;
import com.subx.general.core.api.SubxURL;
import com.subx.general.core.api.role.XRole;
import com.subx.general.data.core.api.auth.IAuthInfoContext;

import java.io.IOException;
import java.util.List;

/**
 * Static access to the Qlc server data import API through the publisher model manager.
 */
public class QloudDataManager
{
  /**
   * The end point for the data import API.
   */
  protected static final String QLOUD_DATA_IMPORT_ENDPOINT = "/api/dataImport/models";

  public static QloudModelData getModelDocument(SubxURL url, IAuthInfoContext authContext) throws IOException
  {
    String urlString = url.toString();
    // A URL with no recognizable model id throws MalformedURLException, an IOException, before any
    // network call.
    long id = QloudUtilities.extractId(urlString);
    String baseUrl = new UrlParser().extractBaseUrl(urlString);
    // Metadata is fetched first because it names the role to pick from the downloaded document.
    EntityInfo info = getModel(baseUrl, id, authContext);
    QModelDocument document = PublisherModelManager.getModelManager().download(urlString, authContext, true);
    // Roles are matched by exact name; if none matches, the role is null and no session is opened.
    XRole role = document.getRoles()
      .stream()
      .filter(r -> r.getName().equals(info.getRole()))
      .findFirst()
      .orElse(null);
    return new QloudModelData(document, role, info.getName(), info.getLastSavedDate());
  }

  /**
   * Gets info from Qlc for a download.
   * @param url the url for which to load the info.
   * @param authContext authentication for the query. Can be <code>null</code>.
   */
  public static EntityInfo getModel(SubxURL url, IAuthInfoContext authContext) throws IOException
  {
    long id = QloudUtilities.extractId(url.toString());
    String baseUrl = new UrlParser().extractBaseUrl(url.toString());
    return getModel(baseUrl, id, authContext);
  }

  /**
   * Retrieves meta data for a Qlc model on a remote server.
   * @param baseUrl the base URL to use
   * @param id the id for the model
   * @param authContext authentication for the query. Can be <code>null</code>.
   * @return retrieved meta data for the specified Qlc model.
   * @throws PublishException if the model doesn't exist or there's a network error.
   */
  public static EntityInfo getModel(String baseUrl, long id, IAuthInfoContext authContext) throws PublishException
  {
    String url = baseUrl + QLOUD_DATA_IMPORT_ENDPOINT + "/" + id; //$NON-NLS-1$
    return PublisherModelManager.getModelManager().getModel(url, authContext);
  }

  /**
   * Requests a list of models, filtered by server side hides them.
   * @param baseUrl the base URL to a Qlc server
   * @param authContext authentication for the query. Can be <code>null</code>.
   * @return downloadable Qlc models
   * @throws PublishException
   */
  public static List<EntityInfo> getModels(String baseUrl, IAuthInfoContext authContext) throws PublishException
  {
    return PublisherModelManager.getModelManager().getModels(baseUrl + QLOUD_DATA_IMPORT_ENDPOINT, authContext);
  }

}
