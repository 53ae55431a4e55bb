// Stand-in for the host application's browser of the models on a Qlc server: a server field, a
// Connect button, a table of the models, and OK and Cancel.
package com.sytalin.publisher.ui.iapi;

import com.sytalin.publisher.core.iapi.EntityInfo;
import com.sytalin.publisher.core.iapi.PublishException;
import com.sytalin.publisher.core.iapi.UrlParser;
import com.sytalin.publisher.ui.internal.wizard.PublisherAuthInfoDialog;
import com.subx.general.core.api.ReturnState;
import com.subx.general.ui.iapi.dialogs.SubxDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public abstract class AbstractEntityBrowser extends JPanel
{
  protected EntityInfo selectedEntity;
  protected String connectionBaseUrl;
  protected final JTable table;

  private final DefaultTableModel rows = new DefaultTableModel(new Object[] { "Name", "Role", "Last saved", "Locked" }, 0)
  {
    @Override
    public boolean isCellEditable(int row, int column)
    {
      return false;
    }
  };
  private final JTextField serverField = new JTextField(30);
  private final JLabel message = new JLabel(" ");
  private final JButton okButton = new JButton("OK");
  private List<EntityInfo> entities = List.of();
  private SubxDialog dialog;

  protected AbstractEntityBrowser(String instructions, String url)
  {
    super(new BorderLayout());
    if (url != null)
    {
      String baseUrl = new UrlParser().extractBaseUrl(url);
      serverField.setText(baseUrl != null ? baseUrl : "");
    }
    table = new JTable(rows);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(e ->
    {
      int row = table.getSelectedRow();
      selectedEntity = row >= 0 ? entities.get(row) : null;
      update();
    });
    JButton connect = new JButton("Connect");
    connect.addActionListener(e -> connect());
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> close(ReturnState.State.CANCEL));
    okButton.addActionListener(e -> close(ReturnState.State.OK));
    okButton.setEnabled(false);

    JPanel server = new JPanel(new FlowLayout(FlowLayout.LEFT));
    server.add(new JLabel("Server:"));
    server.add(serverField);
    server.add(connect);
    JPanel top = new JPanel();
    top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
    top.add(new JLabel(instructions));
    top.add(server);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(message);
    buttons.add(okButton);
    buttons.add(cancel);
    add(top, BorderLayout.NORTH);
    add(new JScrollPane(table), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
  }

  protected abstract List<EntityInfo> getEntities(PublisherAuthInfoDialog context);

  public abstract boolean canPerformOKAction();

  /**
   * Keeps the dialog that shows this browser and connects when a server is known.
   */
  public void setDialog(SubxDialog dialog)
  {
    this.dialog = dialog;
    if (!serverField.getText().isBlank())
    {
      connect();
    }
  }

  private void connect()
  {
    connectionBaseUrl = new UrlParser().extractBaseUrl(serverField.getText());
    message.setText(" ");
    try
    {
      refreshed(getEntities(new PublisherAuthInfoDialog(this)));
    } catch (PublishException e)
    {
      message.setText(e.getMessage());
    }
  }

  /**
   * Shows <code>list</code>, one row an entity, in list order.
   */
  protected void refreshed(List<EntityInfo> list)
  {
    entities = list;
    rows.setRowCount(0);
    for (EntityInfo entity : list)
    {
      rows.addRow(new Object[] { entity.getName(), entity.getRole(), entity.getLastSavedDate(), entity.isLocked() });
    }
    update();
  }

  public void update()
  {
    okButton.setEnabled(canPerformOKAction());
  }

  private void close(ReturnState.State state)
  {
    if (dialog != null)
    {
      dialog.getDialogState().result = state;
      dialog.dispose();
    }
  }
}
