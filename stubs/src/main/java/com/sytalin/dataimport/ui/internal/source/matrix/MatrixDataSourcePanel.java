// Stand-in for the host application's matrix import panel: a model selector above the source
// model's matrices and a line for errors.
package com.sytalin.dataimport.ui.internal.source.matrix;

import com.sytalin.core.iapi.QInternalModelDocument;
import com.sytalin.datalink.core.iapi.source.matrix.MatrixDataSource;
import com.sytalin.datalink.ui.internal.source.matrix.ModelAuthenticationPanel;
import com.sytalin.engine.api.QMatrix;
import com.sytalin.ui.api.QModelDocumentFrame;
import com.subx.general.core.api.SubxURL;
import com.subx.general.core.api.role.XSession;
import com.subx.general.data.core.api.ITwoDimensionalDataSource;
import com.subx.general.data.core.api.TwoDimensionalDataSourceException;
import com.subx.general.data.core.api.auth.AuthenticationException;

import java.awt.BorderLayout;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public abstract class MatrixDataSourcePanel extends JPanel
{
  protected static final String ANOTHER_MODEL = "Another model";
  protected static final String CURRENT_MODEL = "Current model";

  protected JComponent fileSelector;
  protected SubxURL lastURL;
  /**
   * The source model's matrices; null when they are to be fetched again.
   */
  protected List<QMatrix> sourceMatrices;
  protected QModelDocumentFrame modelFrame;
  protected boolean loadingModel;

  private MatrixDataSource dataSource;
  private final JList<QMatrix> matrixList = new JList<>();
  private final JLabel errorLabel = new JLabel(" ");
  private final List<Runnable> updatables = new ArrayList<>();

  public void setup(ITwoDimensionalDataSource ds, QMatrix matrix, QModelDocumentFrame modelFrame)
  {
    this.dataSource = (MatrixDataSource) ds;
    this.modelFrame = modelFrame;
    setLayout(new BorderLayout());
    add(createModelSelectorPanel(), BorderLayout.NORTH);
    add(new JScrollPane(matrixList), BorderLayout.CENTER);
    add(errorLabel, BorderLayout.SOUTH);
    update();
  }

  protected abstract JComponent createModelSelectorPanel();

  public MatrixDataSource getDataSource()
  {
    return dataSource;
  }

  protected void addUpdatable(Runnable updatable)
  {
    updatables.add(updatable);
  }

  /**
   * @return a field that shows the model file and, on Enter, sets the typed path as the URL.
   */
  protected JTextField createFileField()
  {
    JTextField field = new JTextField(30);
    field.addActionListener(e -> setURL(field.getText().isBlank() ? null : new SubxURL(new File(field.getText().trim()).toURI().toString())));
    addUpdatable(() ->
    {
      SubxURL url = getDataSource().getURL();
      field.setText(url != null && url.isFile() ? new File(URI.create(url.toString())).getPath() : "");
    });
    return field;
  }

  protected void setURL(SubxURL url)
  {
    getDataSource().setURL(url);
    sourceMatrices = null;
    update();
  }

  public void update()
  {
    if (sourceMatrices == null)
    {
      errorLabel.setText(" ");
      loadingModel = true;
      try
      {
        sourceMatrices = getAccessibleMatrices();
      } catch (TwoDimensionalDataSourceException | AuthenticationException ex)
      {
        sourceMatrices = List.of();
        handleFetchError(ex, false);
      } finally
      {
        loadingModel = false;
      }
    }
    matrixList.setListData(sourceMatrices.toArray(new QMatrix[0]));
    updatables.forEach(Runnable::run);
    revalidate();
    repaint();
  }

  /**
   * @return the source model's matrices that its session may read, all of them with no session.
   */
  protected List<QMatrix> getAccessibleMatrices() throws TwoDimensionalDataSourceException, AuthenticationException
  {
    QInternalModelDocument document = getDataSource().getSourceModel();
    if (document == null)
    {
      return List.of();
    }
    XSession session = getSessionForModel(document);
    return document.getMatrices().stream()
      .filter(matrix -> session == null || session.getRole().canRead(matrix))
      .collect(Collectors.toList());
  }

  protected XSession getSessionForModel(QInternalModelDocument sourceDocument)
  {
    return ModelAuthenticationPanel.getAuthorizedSession(this, sourceDocument);
  }

  protected void handleFetchError(Exception ex, boolean quietly)
  {
    if (!quietly)
    {
      errorLabel.setText(ex.getMessage());
    }
  }
}
