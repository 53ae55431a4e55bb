// Stand-in for the host application's action bound to a boolean value: picking it sets the value
// to true and updates the data source panel that holds the button.
package com.subx.general.ui.iapi.actions;

import com.sytalin.dataimport.ui.internal.source.matrix.MatrixDataSourcePanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class ValueAction extends AbstractAction
{
  private final BooleanSupplier getter;
  private final Consumer<Boolean> setter;

  public ValueAction(String name, BooleanSupplier getter, Consumer<Boolean> setter)
  {
    super(name);
    this.getter = getter;
    this.setter = setter;
  }

  public boolean isSelected()
  {
    return getter.getAsBoolean();
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    setter.accept(true);
    Object panel = SwingUtilities.getAncestorOfClass(MatrixDataSourcePanel.class, (Component) e.getSource());
    if (panel != null)
    {
      ((MatrixDataSourcePanel) panel).update();
    }
  }
}
