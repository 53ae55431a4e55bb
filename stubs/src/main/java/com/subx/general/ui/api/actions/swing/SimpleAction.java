// Stand-in for the host application's named action that runs a Runnable.
package com.subx.general.ui.api.actions.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SimpleAction extends AbstractAction
{
  private final Runnable runnable;

  public SimpleAction(String name, Runnable runnable)
  {
    super(name);
    this.runnable = runnable;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    runnable.run();
  }
}
