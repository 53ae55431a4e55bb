/*
 * Shows a dialog listing the Qloud models for the connection and returns the one the user picks,
 * as its name plus a Qloud URL built from its id. browseForQloudURL first takes the id out of the
 * current URL when that URL is a Qloud URL. It goes on only when a frame is given and the
 * preemptive login succeeds. It then puts a browser pane in the dialog and reads the pane's
 * selection only if the dialog ends with OK. When the entity list arrives, refreshed selects the
 * entity whose id matches the one taken from the URL, and does this only once.
 */
package com.sytalin.qlouddata.ui.internal;

import com.sytalin.publisher.core.iapi.EntityInfo;
import com.sytalin.publisher.ui.iapi.AbstractEntityBrowser;
import com.sytalin.publisher.ui.iapi.PublisherUIUtil;
import com.sytalin.publisher.ui.internal.wizard.PublisherAuthInfoDialog;
import com.sytalin.qlouddata.core.iapi.QloudMatrixDataSource;
import com.sytalin.qlouddata.core.iapi.QloudUtilities;
import com.sytalin.qlouddata.core.internal.QloudDataManager;
import com.sytalin.ui.api.QModelDocumentFrame;
import com.subx.general.core.api.ReturnState;
import com.subx.general.core.api.SubxURL;
import com.subx.general.ui.iapi.dialogs.SubxDialog;

import java.net.MalformedURLException;
import java.util.List;

public class DataImportQloudBrowser extends AbstractEntityBrowser
{
  /**
   * Returns null when the frame is null, when the login fails, or when the dialog ends with
   * anything but OK.
   */
  public static QloudModel browseForQloudURL(QModelDocumentFrame frame, SubxURL currentURL)
  {
    Long currentId = null;
    if (QloudMatrixDataSource.isQloudUrl(currentURL))
      try
      {
        // A malformed URL leaves currentId null, so the list opens with nothing selected.
        currentId = QloudUtilities.extractId(currentURL.toString());
      }
      catch (MalformedURLException ignored)
      {
        // no initial selection then
      }
    if (frame != null &&
      PublisherUIUtil.preemptiveLogin(frame.getFrame(), new PublisherAuthInfoDialog(frame.getFrame())))
    {
      SubxDialog dialog = SubxDialog.createDialog(frame.getFrame(),
                                                  Messages.getString("DataImportQloudBrowser.DialogTitle"),
                                                  true);
      DataImportQloudBrowser pane = new DataImportQloudBrowser(currentURL, currentId);
      pane.setDialog(dialog);
      dialog.setContentPane(pane);
      dialog.pack();
      dialog.centerToOwner();
      dialog.setVisible(true);
      // The result is read after setVisible returns; only OK leads to reading the selection.
      if (dialog.getDialogState().result == ReturnState.State.OK)
      {
        return pane.getSelectedUrl();
      }
    }

    return null;
  }

  /**
   * Id of the entity to select once the list arrives; null means no preselection.
   */
  private Long initialId;

  public DataImportQloudBrowser(SubxURL currentURL, Long currentId)
  {
    super(Messages.getString("DataImportQloudBrowser.Instructions"),
          currentURL != null ? currentURL.toString() : null);
    this.initialId = currentId;
  }

  /**
   * OK is allowed only when an entity is selected and that entity is not locked.
   */
  public boolean canPerformOKAction()
  {
    return selectedEntity != null && !selectedEntity.isLocked();
  }

  public QloudModel getSelectedUrl()
  {
    // The URL is built from the connection base URL and the entity id, so the result points at the
    // same server the list was fetched from.
    if (selectedEntity != null)
      return new QloudModel(selectedEntity.getName(),
                            new SubxURL(QloudUtilities.composeQloudUrl(connectionBaseUrl, selectedEntity.getId())));
    return null;
  }

  protected List<EntityInfo> getEntities(PublisherAuthInfoDialog context)
  {
    return QloudDataManager.getModels(connectionBaseUrl, context);
  }

  @Override
  protected void refreshed(List<EntityInfo> list)
  {
    super.refreshed(list);
    if (list != null && initialId != null)
    {
      // initialId is unboxed, so ids are compared by value and not by Long identity.
      selectedEntity = list.stream()
                           .filter(e -> e.getId() == initialId.longValue())
                           .findAny()
                           .orElse(null);
      // Cleared after the first non-null list, so later refreshes keep whatever the user has
      // selected.
      initialId = null;
      if (selectedEntity != null)
      {
        // The entity's position in the list is used as the table row to select.
        int index = list.indexOf(selectedEntity);
        table.getSelectionModel().setSelectionInterval(index, index);
      }
      update();
    }
  }

}
