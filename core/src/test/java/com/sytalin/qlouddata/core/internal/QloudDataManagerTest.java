/*
 * Runs QloudDataManager against the test Qlc server, which QlcModels writes into a fresh temporary
 * folder and starts before each test, and which is stopped after it. One test checks the model
 * listing and single-model lookups against the lines of models.tsv. The other downloads model
 * documents and checks the name, time and role that come with them.
 */
package com.sytalin.qlouddata.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sytalin.publisher.core.iapi.EntityInfo;
import com.sytalin.qlouddata.core.iapi.QloudModelData;
import com.sytalin.qlouddata.core.iapi.QloudUtilities;
import com.subx.general.core.api.SubxURL;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qlcserver.QlcServer;

public class QloudDataManagerTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private QlcServer server;
  private String baseUrl;

  @Before
  public void startServer() throws Exception
  {
    server = QlcModels.serve(folder.getRoot());
    baseUrl = QlcModels.baseUrl(server);
  }

  @After
  public void stopServer()
  {
    server.stop();
  }

  @Test
  public void listsAndDescribesTheServersModels() throws Exception
  {
    List<EntityInfo> models = QloudDataManager.getModels(baseUrl, null);
    assertEquals(2, models.size());
    // Models come back in the order of models.tsv, so model 5 is first.
    EntityInfo plan = models.get(0);
    assertEquals(5, plan.getId());
    assertEquals("Sales plan", plan.getName());
    assertEquals("Analyst", plan.getRole());
    // The last saved date is the file time of 5.model, which serve set to SAVED.
    assertEquals(QlcModels.SAVED, plan.getLastSavedDate().getTime());
    assertFalse(plan.isLocked());
    assertTrue(models.get(1).isLocked());

    assertEquals("Budget", QloudDataManager.getModel(baseUrl, 6, null).getName());
    // Looking a model up by its data import URL finds the same model as by base URL and id.
    assertEquals("Sales plan", QloudDataManager.getModel(new SubxURL(QloudUtilities.composeQloudUrl(baseUrl, 5)), null).getName());
  }

  @Test
  public void downloadsTheDocumentWithTheRoleTheServerNames() throws Exception
  {
    QloudModelData plan = QloudDataManager.getModelDocument(new SubxURL(QloudUtilities.composeQloudUrl(baseUrl, 5)), null);
    assertEquals(2, plan.getDocument().getMatrices().size());
    assertEquals("Sales plan", plan.getName());
    assertEquals(QlcModels.SAVED, plan.getLastModified());
    // The role object is the document's own Analyst role, the role models.tsv names for model 5.
    assertEquals("Analyst", plan.getRole().getName());

    // models.tsv names Guest for model 6, but 6.model defines only Owner, so the downloaded data
    // has no role.
    assertNull(QloudDataManager.getModelDocument(new SubxURL(QloudUtilities.composeQloudUrl(baseUrl, 6)), null).getRole());
  }
}
