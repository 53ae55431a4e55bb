// Stand-in for the host application's cache of source model documents: one document per URL.
package com.sytalin.datalink.core.iapi.source.matrix;

import com.sytalin.core.api.QModelDocument;
import com.subx.general.core.api.SubxURL;
import com.subx.general.data.core.api.TwoDimensionalDataSourceException;
import com.subx.general.data.core.api.auth.AuthenticationException;

import java.util.HashMap;
import java.util.Map;

public class MatrixDataLinkSourceCache
{
  /**
   * Reads the document of a URL.
   */
  public interface Reader
  {
    QModelDocument read(SubxURL url) throws TwoDimensionalDataSourceException, AuthenticationException;
  }

  private static final MatrixDataLinkSourceCache INSTANCE = new MatrixDataLinkSourceCache();

  private final Map<SubxURL, QModelDocument> documents = new HashMap<>();

  public static MatrixDataLinkSourceCache instance()
  {
    return INSTANCE;
  }

  /**
   * @return the document of <code>url</code>, read through <code>reader</code> the first time.
   */
  public synchronized QModelDocument getModelDocument(SubxURL url, Reader reader)
    throws TwoDimensionalDataSourceException, AuthenticationException
  {
    QModelDocument document = documents.get(url);
    if (document == null)
    {
      document = reader.read(url);
      documents.put(url, document);
    }
    return document;
  }
}
