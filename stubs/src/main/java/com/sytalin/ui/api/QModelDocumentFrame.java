// Stand-in for the host application's model window: its frame and the current model document.
package com.sytalin.ui.api;

import com.sytalin.core.iapi.QInternalModelDocument;

import javax.swing.JFrame;

public class QModelDocumentFrame
{
  private final JFrame frame;
  private final QInternalModelDocument document;

  public QModelDocumentFrame(JFrame frame, QInternalModelDocument document)
  {
    this.frame = frame;
    this.document = document;
  }

  public JFrame getFrame()
  {
    return frame;
  }

  public QInternalModelDocument getDocument()
  {
    return document;
  }
}
