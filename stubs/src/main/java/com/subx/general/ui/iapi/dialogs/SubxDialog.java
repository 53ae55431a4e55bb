// Stand-in for the host application's dialog, which keeps how it was closed.
package com.subx.general.ui.iapi.dialogs;

import com.subx.general.core.api.ReturnState;

import java.awt.Window;

import javax.swing.JDialog;

public class SubxDialog extends JDialog
{
  private final ReturnState state = new ReturnState();

  private SubxDialog(Window owner, String title, boolean modal)
  {
    super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
  }

  public static SubxDialog createDialog(Window owner, String title, boolean modal)
  {
    return new SubxDialog(owner, title, modal);
  }

  public void centerToOwner()
  {
    setLocationRelativeTo(getOwner());
  }

  public ReturnState getDialogState()
  {
    return state;
  }
}
