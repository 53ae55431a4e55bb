/*
 * Starts the loopback Qlc server replacement on the two-model folder from
 * QloudMatrixDataSourcePanelTest.serve and opens a DataImportQloudBrowser on the URL of model 6.
 * After Connect, the test expects both models in the table with model 6 already selected. It also
 * expects OK to be disabled while that locked model is picked, and enabled once the unlocked model
 * 5 is picked, whose name and composed URL then become the selection.
 */
package com.sytalin.qlouddata.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytalin.qlouddata.core.iapi.QloudUtilities;
import com.subx.general.core.api.SubxURL;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qlcserver.QlcServer;

public class DataImportQloudBrowserTest
{
  /**
   * Each test gets a fresh folder, which JUnit deletes after it, so the served models.tsv never
   * leaks between tests.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void connectListsTheModelsPreselectsTheCurrentOneAndRefusesALockedPick() throws Exception
  {
    QlcServer server = QloudMatrixDataSourcePanelTest.serve(folder.getRoot());
    try
    {
      String baseUrl = "http://127.0.0.1:" + server.getPort();
      DataImportQloudBrowser browser = new DataImportQloudBrowser(new SubxURL(QloudUtilities.composeQloudUrl(baseUrl, 6)), 6L);
      // The browser gets no dialog here, so the list is fetched by clicking Connect.
      QloudMatrixDataSourcePanelTest.button(browser, "Connect").doClick();
      JTable table = QloudMatrixDataSourcePanelTest.find(browser, JTable.class).get(0);
      // Rows follow the lines of models.tsv: row 0 is model 5 "Sales plan", row 1 is model 6
      // "Budget".
      assertEquals(2, table.getRowCount());
      // Row 1 is model 6, the model whose URL and id the browser was opened with.
      assertEquals(1, table.getSelectedRow());
      AbstractButton ok = QloudMatrixDataSourcePanelTest.button(browser, "OK");
      // Model 6 is marked locked ("true") in models.tsv, so OK is expected to stay off while it is
      // selected.
      assertFalse(ok.isEnabled());

      // Selecting row 0 goes through the table's selection listener, which re-checks
      // canPerformOKAction for the unlocked model 5.
      table.setRowSelectionInterval(0, 0);
      assertTrue(ok.isEnabled());
      assertEquals("Sales plan", browser.getSelectedUrl().getName());
      // The URL must equal the one composeQloudUrl builds from the same base and id 5, so both
      // sides go through the same helper.
      assertEquals(new SubxURL(QloudUtilities.composeQloudUrl(baseUrl, 5)), browser.getSelectedUrl().getUrl());
    } finally
    {
      // Stopping in finally frees the port even when an assertion fails.
      server.stop();
    }
  }
}
