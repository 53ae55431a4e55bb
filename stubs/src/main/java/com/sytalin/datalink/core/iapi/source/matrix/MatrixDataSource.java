// Stand-in for the host application's matrix data source: imports from a model file or the
// current model.
package com.sytalin.datalink.core.iapi.source.matrix;

import com.sytalin.core.api.QModelDocument;
import com.sytalin.core.iapi.QInternalModelDocument;
import com.subx.general.core.api.SubxURL;
import com.subx.general.data.core.api.ITwoDimensionalDataSource;
import com.subx.general.data.core.api.TwoDimensionalDataSourceException;
import com.subx.general.data.core.api.XTwoDimensionalDataSourceConfiguration;
import com.subx.general.data.core.api.auth.AuthenticationException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

public class MatrixDataSource implements ITwoDimensionalDataSource
{
  static final String sUrlKey = "model-url";

  protected SubxURL modelUrl;
  protected QInternalModelDocument sourceModelDocument;
  /**
   * The current model, set by the host.
   */
  protected QInternalModelDocument modelDocument;

  /**
   * @param factory the factory that makes this source
   */
  public MatrixDataSource(MatrixDataSourceFactory factory)
  {
  }

  public void setModelDocument(QInternalModelDocument modelDocument)
  {
    this.modelDocument = modelDocument;
  }

  public SubxURL getURL()
  {
    return modelUrl;
  }

  public void setURL(SubxURL url)
  {
    modelUrl = url;
    clear();
  }

  public void clear()
  {
    sourceModelDocument = null;
  }

  public void setUseLocalModel(boolean useLocalModel)
  {
    if (useLocalModel)
    {
      setURL(null);
    }
  }

  protected void assertValidUrl() throws TwoDimensionalDataSourceException
  {
    try
    {
      new URL(modelUrl.toString());
    } catch (MalformedURLException e)
    {
      throw new TwoDimensionalDataSourceException("Not a valid model URL: " + modelUrl, e);
    }
  }

  /**
   * @return the document of the URL, read once through the source cache, else the current model.
   */
  public QInternalModelDocument getSourceModel() throws TwoDimensionalDataSourceException, AuthenticationException
  {
    if (modelUrl == null)
    {
      return modelDocument;
    }
    if (sourceModelDocument == null)
    {
      assertValidUrl();
      sourceModelDocument = (QInternalModelDocument) MatrixDataLinkSourceCache.instance()
        .getModelDocument(modelUrl, this::readDocument);
    }
    return sourceModelDocument;
  }

  /**
   * Reads the model file of <code>url</code>.
   */
  protected QModelDocument readDocument(SubxURL url) throws TwoDimensionalDataSourceException, AuthenticationException
  {
    try
    {
      return new QInternalModelDocument(Files.readString(Path.of(URI.create(url.toString()))));
    } catch (IOException | IllegalArgumentException e)
    {
      throw new TwoDimensionalDataSourceException("Cannot read the model file " + url, e);
    }
  }

  public void readConfiguration(XTwoDimensionalDataSourceConfiguration config, Object inContext)
  {
    Object url = config.get(sUrlKey);
    setURL(url != null ? new SubxURL(url.toString()) : null);
  }

  public void storeConfiguration(XTwoDimensionalDataSourceConfiguration config, Object inContext)
  {
    if (modelUrl != null)
    {
      config.put(sUrlKey, modelUrl.toString());
    }
  }

  /**
   * @return the model file's time, else -1.
   */
  public long getLastModified()
  {
    return modelUrl != null && modelUrl.isFile() ? new File(URI.create(modelUrl.toString())).lastModified() : -1;
  }
}
