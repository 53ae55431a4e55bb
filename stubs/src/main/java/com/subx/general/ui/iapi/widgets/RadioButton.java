// Stand-in for the host application's radio button that always shows its action's value.
package com.subx.general.ui.iapi.widgets;

import com.subx.general.ui.iapi.actions.ValueAction;

import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class RadioButton extends JRadioButton
{
  public RadioButton(ValueAction action)
  {
    super(action);
    setModel(new JToggleButton.ToggleButtonModel()
    {
      @Override
      public boolean isSelected()
      {
        return action.isSelected();
      }
    });
  }
}
