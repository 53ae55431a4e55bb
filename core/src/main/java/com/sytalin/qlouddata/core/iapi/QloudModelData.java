package com.sytalin.qlouddata.core.iapi;

import com.sytalin.core.api.QModelDocument;
import com.subx.general.core.api.role.XRole;

import java.util.Date;

/**
 * Immutable result of one Qlc download: the document, the matching role, the model name and the
 * last edit time.
 */
public class QloudModelData
{

  /**
   * The downloaded Qlc model.
   */
  private final QModelDocument document;
  /**
   * The user role for this download, containing the scope.
   */
  private final XRole role;
  /**
   * The name of the Qlc model.
   */
  private final String name;
  /**
   * The time the document was last modified.
   */
  private final long lastModified;

  /**
   * Constructor.
   * @param doc the loaded model document from Qlc
   * @param role the role scope matching user config
   * @param name of the Qlc model
   * @param lastModified the time the document was modified.
   */
  public QloudModelData(QModelDocument doc, XRole role, String name, Date lastModified)
  {
    this.document = doc;
    this.role = role;
    this.name = name;
    // A null date is stored as -1, the same "unknown" marker the data source uses for its edit
    // time.
    this.lastModified = lastModified != null ? lastModified.getTime() : -1;
  }

  /**
   * @return the downloaded Qlc model
   */
  public QModelDocument getDocument()
  {
    return document;
  }

  /**
   * @return the user role for this download, containing the scope
   */
  public XRole getRole()
  {
    return role;
  }

  /**
   * @return the name of the Qlc model
   */
  public String getName()
  {
    return name;
  }

  /**
   * @return the time the document was last modified.
   */
  public long getLastModified()
  {
    return lastModified;
  }
}
