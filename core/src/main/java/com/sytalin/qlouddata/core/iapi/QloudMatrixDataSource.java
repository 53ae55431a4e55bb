package com.sytalin.qlouddata.core.iapi;

import com.sytalin.core.api.QModelDocument;
import com.sytalin.core.iapi.QInternalModelDocument;
import com.sytalin.datalink.core.iapi.source.matrix.MatrixDataLinkSourceCache;
import com.sytalin.datalink.core.iapi.source.matrix.MatrixDataSource;
import com.sytalin.publisher.core.iapi.EntityInfo;
import com.sytalin.publisher.core.iapi.PublishException;
import com.sytalin.qlouddata.core.internal.QloudDataManager;
import com.subx.general.core.api.SubxURL;
import com.subx.general.core.api.role.XRole;
import com.subx.general.core.api.role.XSession;
import com.subx.general.data.core.api.TwoDimensionalDataSourceException;
import com.subx.general.data.core.api.XTwoDimensionalDataSourceConfiguration;
import com.subx.general.data.core.api.auth.AuthenticationException;
import com.subx.general.data.core.iapi.UrlHelper;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

/**
 * A matrix data source capable of retrieving a data from the Qlc server.
 * @see QloudUtilities#ensureProperQloudUrl(SubxURL)
 * @see QloudMatrixDataSourceFactory
 */
public class QloudMatrixDataSource extends MatrixDataSource
{

  /**
   * The source type for this data source.
   */
  public enum Source
  {

    /**
     * Current model.
     */
    CURRENT_MODEL(Messages.getString("QloudMatrixDataSource.CurrentModel")),       //$NON-NLS-1$
    /**
     * Any sytalin model accessible by a URL.
     */
    MODEL_FILE(Messages.getString("QloudMatrixDataSource.AnotherModel")),  //$NON-NLS-1$
    /**
     * The Qlc model.
     */
    QLOUD(Messages.getString("QloudMatrixDataSource.Qloud")); //$NON-NLS-1$

    private final String label;

    private Source(String label)
    {
      this.label = label;
    }

    @Override
    public String toString()
    {
      return label;
    }

  };

  protected Source source = Source.MODEL_FILE;
  protected String sourceModelName;
  protected transient XSession modelSession;
  /**
   * The time when Qlc model was last edited.
   */
  protected transient long lastModified = -1;

  protected static final String sSourceKey = "source-type"; //$NON-NLS-1$
  protected static final String sNameKey = "model-name"; //$NON-NLS-1$

  /**
   * Constructs new data source (called from factory).
   * @param factory the factory to use
   */
  QloudMatrixDataSource(QloudMatrixDataSourceFactory factory)
  {
    super(factory);
  }

  /**
   * Resolution order: a set URL wins over the source type, so a QLOUD or MODEL_FILE source with no
   * URL yields null rather than the current model.
   */
  public QInternalModelDocument getSourceModel() throws TwoDimensionalDataSourceException, AuthenticationException
  {
    if (modelUrl != null)
    {
      // The document is loaded once per URL and shared through the source cache; setURL with a new
      // URL resets it via clear().
      if (sourceModelDocument == null)
      {
        assertValidUrl();
        // Validation runs before the file check so an invalid URL fails before any file or network
        // access.
        modelUrl = UrlHelper.ensureFileExists(modelUrl);
        sourceModelDocument = (QInternalModelDocument) MatrixDataLinkSourceCache.instance().getModelDocument(modelUrl, this::readDocument);
      }
      return sourceModelDocument;
    } else if (source == Source.CURRENT_MODEL)
    {
      return modelDocument;
    }
    return null;
  }

  /**
   * Downloads & reads the model data from Qlc.
   */
  @Override
  protected QModelDocument readDocument(SubxURL url) throws TwoDimensionalDataSourceException, AuthenticationException
  {
    // Only QLOUD sources take the server path; MODEL_FILE URLs are read by the parent class.
    if (source == Source.QLOUD)
    {
      try
      {
        QloudModelData result = QloudDataManager.getModelDocument(url, null);
        QModelDocument document = result.getDocument();
        // Reading a Qlc model also refreshes the cached name, edit time and session as a side
        // effect, so these stay consistent with the document just read.
        sourceModelName = result.getName();
        lastModified = result.getLastModified();
        XRole role = result.getRole();
        if (role != null)
        {
          modelSession = role.login(null);
        }
        return document;
      } catch (AuthenticationException authException)
      {
        throw authException;
      } catch(IOException | PublishException e)
      {
        throw new TwoDimensionalDataSourceException(Messages.getString("QloudMatrixDataSource.ReadErrorMsg"), e); //$NON-NLS-1$
      }
    } else
    {
      return super.readDocument(url);
    }
  }

  /**
   * @return The source type for this data source.
   */
  public Source getSource()
  {
    return source;
  }

  /**
   * Sets the source type for this data source.
   * @param source the source type
   */
  public void setSource(Source source)
  {
    this.source = source;
    // Switching source drops a URL that no longer fits it: current model never has one, MODEL_FILE
    // must not keep a Qlc URL, and QLOUD must not keep a non-Qlc URL.
    if (source == Source.CURRENT_MODEL)
    {
      setURL(null);
    } else if (modelUrl != null
        && ((source == Source.MODEL_FILE && isQloudUrl(modelUrl))
            || (source == Source.QLOUD && !isQloudUrl(modelUrl))))
    {
      setURL(null);
    }
  }

  public void setURL(SubxURL url)
  {
    // A null URL always resets state even if already null; an equal non-null URL is a no-op so the
    // loaded document, session and edit time survive.
    if (url == null || !Objects.equals(this.modelUrl, url))
    {
      this.modelUrl = url;
      this.modelSession = null;
      this.lastModified = -1;
      if (modelUrl != null)
      {
        // The URL decides the source type here, overriding any earlier setSource call, and Qlc
        // URLs are normalized to the data import form.
        if (isQloudUrl(modelUrl))
        {
          source = Source.QLOUD;
          modelUrl = QloudUtilities.ensureProperQloudUrl(modelUrl);
        } else
        {
          source = Source.MODEL_FILE;
          sourceModelName = null;
        }
      }
      clear();
    }
  }


  /**
   * Remembers the model name.
   * @param name the name
   */
  public void setSourceModelName(String name)
  {
    sourceModelName = name;
  }

  /**
   * @return the retrieved source model name. Null if data source is not of the Qlc type or if it was not yet retrieved.
   */
  public String getSourceModelName()
  {
    return sourceModelName;
  }

  /**
   * @param url the url to check
   * @return <code>true</code> iff <code>url</code> is a valid Qlc url.
   */
  public static boolean isQloudUrl(SubxURL url)
  {
    return url != null && url.isFile() == false && QloudUtilities.isQloudUrl(url.toString());
  }

  @Override
  public void readConfiguration(XTwoDimensionalDataSourceConfiguration config, Object inContext)
  {
    Object sourceObj = config.get(sSourceKey);
    if (sourceObj instanceof String)
    {
      // Stored values are enum names; an unknown name makes valueOf throw
      // IllegalArgumentException.
      source = Source.valueOf((String) sourceObj);
    } else
    {
      // Older configurations lack a source key, so the presence of a model URL decides between a
      // model file and the current model.
      source = config.get("model-url") != null ? Source.MODEL_FILE : Source.CURRENT_MODEL; //$NON-NLS-1$
    }
    sourceModelName = (String) config.get(sNameKey);
    // The parent reads the URL after the source is set; this order matters if the parent calls
    // setURL, which may re-derive the source.
    super.readConfiguration(config, inContext);
  }

  @Override
  public void storeConfiguration(XTwoDimensionalDataSourceConfiguration config, Object inContext)
  {
    // Keys are written only when non-null, so a missing key on read falls back to the URL-based
    // default.
    super.storeConfiguration(config, inContext);
    if (source != null)
    {
      config.put(sSourceKey, source.name());
    }
    if (sourceModelName != null)
    {
      config.put(sNameKey, sourceModelName);
    }
  }

  @Override
  public void setUseLocalModel(boolean useCurrentModel)
  {
    if (useCurrentModel)
    {
      this.setSource(Source.CURRENT_MODEL);
    } else if (getSource() == Source.CURRENT_MODEL)
    {
      this.setSource(Source.MODEL_FILE);
    }
    super.setUseLocalModel(useCurrentModel);
  }

  public XSession getSession()
  {
    return modelSession;
  }

  @Override
  public long getLastModified()
  {
    if (isQloudUrl(modelUrl))
    {
      try
      {
        // The edit time is fetched from the server only when unknown (negative); a server without
        // a saved date leaves it at -1 so the next call asks again.
        if (lastModified < 0)
        {
          EntityInfo info = QloudDataManager.getModel(modelUrl, null);
          Date lastSavedDate = info.getLastSavedDate();
          lastModified = lastSavedDate != null ? lastSavedDate.getTime() : -1;
        }
        return lastModified;
      } catch (IOException | PublishException e)
      {
        // Network failures report an unknown time (-1) rather than propagating.
        return -1;
      }
    } else
    {
      return super.getLastModified();
    }
  }

}
