/*
 * Drives QloudMatrixDataSourcePanel only through its Swing components. Each panel is built the way
 * the host joins the plug-ins: both plug-ins are started, the data source comes from the data
 * source registry, and the panel comes from the panel registry. The tests then type, click and
 * read fields, radio buttons and the matrix list found by walking the component tree. The serve,
 * find and button helpers are shared with DataImportQloudBrowserTest. Each test that starts the
 * server also stops it in a finally block.
 */
package com.sytalin.qlouddata.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytalin.core.iapi.QInternalModelDocument;
import com.sytalin.datalink.core.iapi.source.matrix.MatrixDataSourceFactory;
import com.sytalin.dataimport.ui.api.XDataSourcePanelRegistry;
import com.sytalin.qlouddata.core.iapi.QloudMatrixDataSource;
import com.sytalin.qlouddata.core.iapi.QloudUtilities;
import com.subx.general.core.api.SubxURL;
import com.subx.general.data.core.iapi.TwoDimensionalDataSourceRegistry;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qlcserver.QlcServer;

public class QloudMatrixDataSourcePanelTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Serves a Qlc folder whose model 5 the server's role "Analyst" may read only in part.
   */
  static QlcServer serve(File root) throws Exception
  {
    // Both lines have four fields, so the server lists both: model 5 is unlocked and model 6 is
    // locked. Only model 5 gets a document, so model 6's last-saved field stays empty.
    Files.writeString(root.toPath().resolve("models.tsv"), "5\tSales plan\tAnalyst\tfalse\n6\tBudget\tOwner\ttrue\n");
    // The role "Analyst" of model 5 may read only Sales, so a panel opened on model 5 is expected
    // to list just [Sales], not both matrices.
    Files.writeString(root.toPath().resolve("5.model"), "matrix: Sales\nmatrix: Costs\nrole: Owner = Sales, Costs\nrole: Analyst = Sales\n");
    // Port 0 takes a free loopback port; callers read it with getPort and must call stop.
    return QlcServer.start(root.toPath(), 0);
  }

  /**
   * Depth-first, with each parent before its children, in getComponents order, so an index such as
   * get(0) picks the first match in that order. A matching container is still searched, so nested
   * matches are found too.
   */
  static <T extends Component> List<T> find(Container root, Class<T> type)
  {
    List<T> found = new ArrayList<>();
    for (Component component : root.getComponents())
    {
      if (type.isInstance(component))
      {
        found.add(type.cast(component));
      }
      if (component instanceof Container)
      {
        found.addAll(find((Container) component, type));
      }
    }
    return found;
  }

  static AbstractButton button(Container root, String text)
  {
    // Takes the first button whose text is exactly text; get() throws when none matches, which
    // fails the test.
    return find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }

  /**
   * A panel set up the way the host joins the two plug-ins, with a current model of its own.
   */
  private static QloudMatrixDataSourcePanel panel(SubxURL url, String modelName) throws Exception
  {
    new com.sytalin.qlouddata.core.internal.Plugin().start();
    new Plugin().start();
    // The cast expects the registry to create a QloudMatrixDataSource once both plug-ins have
    // started.
    QloudMatrixDataSource dataSource = (QloudMatrixDataSource) TwoDimensionalDataSourceRegistry.instance().get("matrix-data-source").create();
    // The current model's matrices, Revenue and Headcount, differ from every file's, so the listed
    // names show which document the panel read.
    dataSource.setModelDocument(new QInternalModelDocument("matrix: Revenue\nmatrix: Headcount"));
    dataSource.setURL(url);
    dataSource.setSourceModelName(modelName);
    QloudMatrixDataSourcePanel panel = (QloudMatrixDataSourcePanel) XDataSourcePanelRegistry.getInstance().get("matrix-data-source").get();
    panel.setup(dataSource, null, null);
    return panel;
  }

  private static String matrices(Container panel)
  {
    // Takes the first JList in the tree as the matrix list and prints its entries the way
    // List.toString does, for example "[Sales, Costs]".
    JList<?> list = find(panel, JList.class).get(0);
    List<Object> names = new ArrayList<>();
    for (int i = 0; i < list.getModel().getSize(); i++)
    {
      names.add(list.getModel().getElementAt(i));
    }
    return names.toString();
  }

  @Test
  public void theRadiosListTheTypedFileOrTheCurrentModelAndTheFileComesBack() throws Exception
  {
    QloudMatrixDataSourcePanel panel = panel(null, null);
    File model = folder.newFile("plan.model");
    Files.writeString(model.toPath(), "matrix: Sales\nmatrix: Costs\n");
    // The first text field is the model file field; the Qlc name field is the second.
    JTextField fileField = find(panel, JTextField.class).get(0);
    fileField.setText(model.getPath());
    // Fires the field's action as pressing Enter would, so the panel reads the typed file.
    fileField.postActionEvent();
    assertEquals("[Sales, Costs]", matrices(panel));

    button(panel, "Current model").doClick();
    assertEquals("[Revenue, Headcount]", matrices(panel));
    button(panel, "Another model").doClick();
    // Switching back to another model lists the file's matrices again and keeps the typed path in
    // the field.
    assertEquals("[Sales, Costs]", matrices(panel));
    assertEquals(model.getPath(), fileField.getText());
  }

  @Test
  public void theQlcNameAndBrowseShowOnlyWhileQlcIsPicked() throws Exception
  {
    QloudMatrixDataSourcePanel panel = panel(null, null);
    // The Browse button's parent is the container that holds the Qlc selector, so its visibility
    // follows the Qlc radio.
    Component qlcSelector = button(panel, "Browse...").getParent();
    assertFalse(qlcSelector.isVisible());
    button(panel, "Qlc model").doClick();
    assertTrue(qlcSelector.isVisible());
    button(panel, "Current model").doClick();
    assertFalse(qlcSelector.isVisible());
  }

  @Test(expected = IllegalArgumentException.class)
  public void setupRefusesADataSourceThatIsNotQlcAware()
  {
    // The factory makes a plain MatrixDataSource, not a QloudMatrixDataSource, so setup is
    // expected to throw IllegalArgumentException.
    new QloudMatrixDataSourcePanel().setup(new MatrixDataSourceFactory().create(), null, null);
  }

  @Test
  public void aQlcModelListsWhatTheServersRoleMayReadAndAFailedFetchShowsWhy() throws Exception
  {
    QlcServer server = serve(folder.getRoot());
    try
    {
      String baseUrl = "http://127.0.0.1:" + server.getPort();
      QloudMatrixDataSourcePanel panel = panel(new SubxURL(QloudUtilities.composeQloudUrl(baseUrl, 5)), null);
      assertEquals("[Sales]", matrices(panel));
      // The name was passed as null, so the text in the name field is expected to come from the
      // server's line for model 5.
      assertEquals("Sales plan", find(panel, JTextField.class).get(1).getText());

      // Model 9 has no line in models.tsv and no 9.model, so the server answers 404. The panel is
      // then expected to list nothing, show an empty name despite the given "Sales plan", and show
      // the error label.
      panel = panel(new SubxURL(QloudUtilities.composeQloudUrl(baseUrl, 9)), "Sales plan");
      assertEquals("[]", matrices(panel));
      assertEquals("", find(panel, JTextField.class).get(1).getText());
      assertTrue(find(panel, JLabel.class).stream().anyMatch(l -> "Cannot read the model from the Qlc server.".equals(l.getText())));
    } finally
    {
      server.stop();
    }
  }
}
