// Stand-in for the host application's model sign-in: sign-in is not rebuilt, so it gives a session
// of the document's first role.
package com.sytalin.datalink.ui.internal.source.matrix;

import com.sytalin.core.iapi.QInternalModelDocument;
import com.subx.general.core.api.role.XSession;

import java.awt.Component;

public class ModelAuthenticationPanel
{
  /**
   * @return a session of the document's first role, null when it has none.
   */
  public static XSession getAuthorizedSession(Component owner, QInternalModelDocument document)
  {
    return document.getRoles().isEmpty() ? null : document.getRoles().get(0).login(null);
  }
}
