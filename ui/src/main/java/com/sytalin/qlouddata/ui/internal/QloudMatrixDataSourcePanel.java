/*
 * Matrix import panel in which the user takes the source from another model file, from a Qloud
 * model, or from the current model. Each choice is stored in a QloudMatrixDataSource. Three radio
 * buttons read and set the source through is/set method pairs. setSource keeps the last URL, so
 * that switching back to a file or Qloud source restores a URL of that kind. Browse opens
 * DataImportQloudBrowser and stores the chosen model's name and URL. While the source is Qloud, an
 * auth-info context is pushed around the matrix fetch, and the Qloud selector row is visible only
 * in that mode.
 */
package com.sytalin.qlouddata.ui.internal;

import com.sytalin.core.iapi.QInternalModelDocument;
import com.sytalin.dataimport.ui.internal.source.matrix.MatrixDataSourcePanel;
import com.sytalin.datalink.ui.internal.source.matrix.ModelAuthenticationPanel;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.publisher.ui.internal.wizard.PublisherAuthInfoDialog;
import com.sytalin.qlouddata.core.iapi.QloudMatrixDataSource;
import com.sytalin.ui.api.QModelDocumentFrame;
import com.subx.general.core.api.SubxURL;
import com.subx.general.core.api.role.XSession;
import com.subx.general.core.internal.context.ThreadContext;
import com.subx.general.data.core.api.ITwoDimensionalDataSource;
import com.subx.general.data.core.api.TwoDimensionalDataSourceException;
import com.subx.general.data.core.api.auth.AuthenticationException;
import com.subx.general.data.core.api.auth.IAuthInfoContext;
import com.subx.general.ui.api.actions.swing.SimpleAction;
import com.subx.general.ui.iapi.actions.ValueAction;
import com.subx.general.ui.iapi.widgets.RadioButton;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Data import panel for the Qloud data source.
 */
public class QloudMatrixDataSourcePanel extends MatrixDataSourcePanel
{
  /**
   * Row with the model name field and the Browse button; update shows it only for the Qloud
   * source.
   */
  private JComponent qloudSelectorPanel;

  @Override
  public void setup(ITwoDimensionalDataSource ds, QMatrix matrix, QModelDocumentFrame modelFrame)
  {
    // Other data source types are rejected before base setup, because getDataSource casts to
    // QloudMatrixDataSource.
    if (!(ds instanceof QloudMatrixDataSource))
      throw new IllegalArgumentException("Cannot use this panel with non-Qloud aware data source.");
    super.setup(ds, matrix, modelFrame);
  }

  private JComponent createQloudPanel()
  {
    JPanel panel = new JPanel(new MigLayout("insets 0"));
    JTextField nameField = new JTextField();
    nameField.setEnabled(false);
    // The field cannot be edited; the updatable refills it from the data source's model name.
    addUpdatable(() -> nameField.setText(getDataSource().getSourceModelName()));
    panel.add(nameField, "pushx,growx");
    panel.add(new JButton(new SimpleAction(Messages.getString("QloudMatrixDataSourcePanel.Browse"),
                                           this::showQloudDialog)));
    return panel;
  }

  protected JComponent createModelSelectorPanel()
  {
    JPanel panel = new JPanel(new MigLayout("insets 0"));
    fileSelector = createFileField();
    // Height of the file field, used to size the empty label in the last row.
    int h = fileSelector.getPreferredSize().height;

    panel.add(new JLabel(Messages.getString("QloudMatrixDataSourcePanel.Label")), "wrap 6");
    panel.add(new RadioButton(new ValueAction(ANOTHER_MODEL, this::isAnotherModel, this::setAnotherModel)), "aligny top");
    panel.add(fileSelector, "pushx, growx, wrap");
    panel.add(new RadioButton(new ValueAction(Messages.getString("QloudMatrixDataSourcePanel.QloudModelRadio"),
                                              this::isQloudModel, this::setQloudModel)), "aligny top");
    qloudSelectorPanel = createQloudPanel();
    panel.add(qloudSelectorPanel, "growx, pushx, wrap");
    panel.add(new RadioButton(new ValueAction(CURRENT_MODEL, this::isLocalModel, this::setLocalModel)), "aligny top");
    // The empty label gets the file field's height, so the current-model row is as tall as the
    // file row.
    panel.add(new JLabel(""), "pushx, h " + h + "px, wrap");

    return panel;
  }

  protected boolean isQloudModel()
  {
    return getDataSource().getSource() == QloudMatrixDataSource.Source.QLOUD;
  }

  /**
   * Only true picks a source; false, which a deselected radio button passes, changes nothing.
   */
  protected void setQloudModel(boolean qloudModel)
  {
    if (qloudModel)
    {
      setSource(QloudMatrixDataSource.Source.QLOUD);
    }
  }

  protected boolean isLocalModel()
  {
    return getDataSource().getSource() == QloudMatrixDataSource.Source.CURRENT_MODEL;
  }

  protected void setLocalModel(boolean value)
  {
    if (value)
    {
      setSource(QloudMatrixDataSource.Source.CURRENT_MODEL);
    }
  }

  protected boolean isAnotherModel()
  {
    return getDataSource().getSource() == QloudMatrixDataSource.Source.MODEL_FILE;
  }

  protected void setAnotherModel(boolean value)
  {
    if (value)
    {
      setSource(QloudMatrixDataSource.Source.MODEL_FILE);
    }
  }

  @Override
  public QloudMatrixDataSource getDataSource()
  {
    return (QloudMatrixDataSource) super.getDataSource();
  }

  /**
   * Example: with a Qloud URL set, choosing MODEL_FILE stores that URL in lastURL and clears the
   * URL because it is not a file. Choosing QLOUD again reads a null URL, keeps lastURL, and
   * restores the Qloud URL.
   */
  private void setSource(QloudMatrixDataSource.Source source)
  {
    SubxURL url = getDataSource().getURL();
    getDataSource().setSource(source);
    // The URL read before setSource cleared it is kept, so switching back to a file or Qloud
    // source can restore it.
    if (url != null)
    {
      lastURL = url;
    }

    if (source == QloudMatrixDataSource.Source.CURRENT_MODEL)
    {
      getDataSource().setURL(null);
    }
    else if (source == QloudMatrixDataSource.Source.MODEL_FILE)
    {
      if (lastURL != null && lastURL.isFile())
      {
        getDataSource().setURL(lastURL);
      }
      else
      {
        getDataSource().setURL(null);
      }
    }
    else if (source == QloudMatrixDataSource.Source.QLOUD)
    {
      if (lastURL != null && !lastURL.isFile())
      {
        getDataSource().setURL(lastURL);
      }
      else
      {
        getDataSource().setURL(null);
      }
    }
    // Cleared so the matrix list is fetched again for the new source.
    sourceMatrices = null;
  }

  private void showQloudDialog()
  {
    // The current URL is passed so the browser can preselect its model; null means the dialog was
    // cancelled or login failed, and nothing changes.
    QloudModel model = DataImportQloudBrowser.browseForQloudURL(modelFrame, getDataSource().getURL());
    if (model != null)
    {
      // The name is set before the URL, so the name is already in place when the URL is applied.
      getDataSource().setSourceModelName(model.getName());
      setURL(model.getUrl());
    }
  }

  @Override
  public void update()
  {
    // Nothing is refreshed while loadingModel is set. qloudSelectorPanel is assigned in
    // createModelSelectorPanel, which must run first.
    if (!loadingModel)
    {
      super.update();
      qloudSelectorPanel.setVisible(isQloudModel());
    }
  }

  @Override
  protected XSession getSessionForModel(QInternalModelDocument sourceDocument)
  {
    // A session held by the data source takes precedence; without one, the base class chooses the
    // session.
    if (getDataSource().getSession() != null)
    {
      XSession session = getDataSource().getSession();

      if (session == null)
        // No authorized session cached -- need to show authorization dialog.
        session = ModelAuthenticationPanel.getAuthorizedSession(this, sourceDocument);

      return session;
    }

    return super.getSessionForModel(sourceDocument);
  }

  @Override
  protected List<QMatrix> getAccessibleMatrices() throws TwoDimensionalDataSourceException, AuthenticationException
  {
    // For a Qloud source, an auth dialog is pushed as the IAuthInfoContext for this thread during
    // the fetch. It is popped in finally, so it is removed even if the fetch throws.
    if(isQloudModel())
      ThreadContext.instance().push(IAuthInfoContext.class, new PublisherAuthInfoDialog(this));
    try
    {
      return super.getAccessibleMatrices();
    }
    finally  
    {
      if(isQloudModel())
        ThreadContext.instance().pop(IAuthInfoContext.class);
    }
    
  }

  @Override
  protected void handleFetchError(Exception ex, boolean quietly)
  {
    super.handleFetchError(ex, quietly);
    // The model name is cleared after a failed fetch, so the name field does not show a model that
    // did not load.
    getDataSource().setSourceModelName(null);
  }
}
