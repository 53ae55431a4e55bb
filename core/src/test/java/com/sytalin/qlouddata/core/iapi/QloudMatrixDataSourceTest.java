/*
 * Exercises QloudMatrixDataSource and its factory against a started Plugin. The factory is looked
 * up in TwoDimensionalDataSourceRegistry under "matrix-data-source" after the plugin starts, and
 * the plugin is stopped after each test. Model files are temporary files in the plain text model
 * format, written by modelFile. Qlc sources are served by QlcModels from the same temporary
 * folder. The tests cover how the URL picks the source, storing and reading configurations, which
 * instances the factory claims, loading the source model, and when the Qlc last modified time is
 * known.
 */
package com.sytalin.qlouddata.core.iapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sytalin.core.iapi.QInternalModelDocument;
import com.sytalin.qlouddata.core.iapi.QloudMatrixDataSource.Source;
import com.sytalin.qlouddata.core.internal.Plugin;
import com.sytalin.qlouddata.core.internal.QlcModels;
import com.subx.general.core.api.SubxURL;
import com.subx.general.data.core.api.TwoDimensionalDataSourceException;
import com.subx.general.data.core.api.XTwoDimensionalDataSourceConfiguration;
import com.subx.general.data.core.iapi.TwoDimensionalDataSourceRegistry;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qlcserver.QlcServer;

public class QloudMatrixDataSourceTest
{
  /**
   * The client download form of a Qlc URL for model 5; the first test expects setURL to store it
   * as QLC_URL, the data import form with the same server and id.
   */
  private static final SubxURL QLC_CLIENT_URL = new SubxURL("http://qlc.example:8080/client/api/downloads/5/data");
  private static final SubxURL QLC_URL = new SubxURL("http://qlc.example:8080/api/dataImport/models/5/data");

  /**
   * JUnit gives each test a new folder and deletes it afterwards, so model files and the served
   * Qlc folder never carry over from one test to the next.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final Plugin plugin = new Plugin();
  private QloudMatrixDataSourceFactory factory;

  /**
   * start has to run before the lookup, because PluginTest shows that the factory is registered
   * only while the plugin is started; a null from the registry would pass the cast and fail later
   * at factory.create().
   */
  @Before
  public void startPlugin() throws Exception
  {
    plugin.start();
    factory = (QloudMatrixDataSourceFactory) TwoDimensionalDataSourceRegistry.instance().get("matrix-data-source");
  }

  /**
   * stop unregisters the factory and the Source tag, so the next test's start registers them
   * afresh.
   */
  @After
  public void stopPlugin() throws Exception
  {
    plugin.stop();
  }

  /**
   * Each call makes a separate temporary file, so two calls give two different file URLs.
   */
  private SubxURL modelFile(String text) throws Exception
  {
    File file = folder.newFile();
    Files.writeString(file.toPath(), text);
    return new SubxURL(file.toURI().toString());
  }

  /**
   * A file URL picks MODEL_FILE and a Qlc URL picks QLOUD. Forcing a source that the current URL
   * does not fit drops the URL, and setUseLocalModel(true) switches to CURRENT_MODEL and drops it
   * as well.
   */
  @Test
  public void theUrlDecidesTheSourceAndASourceDropsAUrlThatDoesNotFit() throws Exception
  {
    QloudMatrixDataSource dataSource = factory.create();
    SubxURL file = modelFile("matrix: Sales");
    dataSource.setSourceModelName("Sales plan");
    dataSource.setURL(file);
    assertEquals(Source.MODEL_FILE, dataSource.getSource());
    // The model name set before the file URL was dropped when the source became MODEL_FILE.
    assertNull(dataSource.getSourceModelName());

    dataSource.setURL(QLC_CLIENT_URL);
    assertEquals(Source.QLOUD, dataSource.getSource());
    assertEquals(QLC_URL, dataSource.getURL());
    // The URL is a Qlc URL, which does not fit MODEL_FILE, so setting the source leaves no URL.
    dataSource.setSource(Source.MODEL_FILE);
    assertNull(dataSource.getURL());

    dataSource.setURL(file);
    // The same in reverse: a file URL does not fit QLOUD.
    dataSource.setSource(Source.QLOUD);
    assertNull(dataSource.getURL());

    dataSource.setURL(file);
    dataSource.setUseLocalModel(true);
    assertEquals(Source.CURRENT_MODEL, dataSource.getSource());
    assertNull(dataSource.getURL());
  }

  /**
   * A configuration stored from a Qlc URL and model name reads back as the same source, name and
   * URL. A configuration that holds only "model-url" takes its source from that URL. An empty one
   * gives CURRENT_MODEL.
   */
  @Test
  public void aStoredConfigurationReadsBackAndOlderOnesFallBackOnTheUrl() throws Exception
  {
    QloudMatrixDataSource dataSource = factory.create();
    dataSource.setURL(QLC_URL);
    dataSource.setSourceModelName("Sales plan");
    XTwoDimensionalDataSourceConfiguration config = new XTwoDimensionalDataSourceConfiguration();
    dataSource.storeConfiguration(config, null);
    QloudMatrixDataSource copy = factory.create();
    copy.readConfiguration(config, null);
    assertEquals(Source.QLOUD, copy.getSource());
    assertEquals("Sales plan", copy.getSourceModelName());
    assertEquals(QLC_URL, copy.getURL());

    XTwoDimensionalDataSourceConfiguration older = new XTwoDimensionalDataSourceConfiguration();
    older.put("model-url", modelFile("matrix: Sales").toString());
    // The same copy is read again, so reading a configuration also replaces the Qlc source it held
    // before.
    copy.readConfiguration(older, null);
    assertEquals(Source.MODEL_FILE, copy.getSource());
    // With no URL and nothing else stored, reading falls back to the current model.
    copy.readConfiguration(new XTwoDimensionalDataSourceConfiguration(), null);
    assertEquals(Source.CURRENT_MODEL, copy.getSource());
  }

  /**
   * created is true for an instance from create and false for an anonymous subclass, so it checks
   * the exact class, not instanceof. Of the keys tried, model-url, source-type and model-name are
   * equivalence keys and matrix-name is not.
   */
  @Test
  public void theFactoryMakesOnlyItsOwnClassAndComparesBySourceAndName()
  {
    assertTrue(factory.created(factory.create()));
    assertFalse(factory.created(new QloudMatrixDataSource(factory)
    {
    }));
    assertTrue(factory.isEquivalenceKey("model-url"));
    assertTrue(factory.isEquivalenceKey("source-type"));
    assertTrue(factory.isEquivalenceKey("model-name"));
    assertFalse(factory.isEquivalenceKey("matrix-name"));
  }

  /**
   * A model file with two matrix lines gives its matrices in file order, and a missing file throws
   * TwoDimensionalDataSourceException. With the local model in use, getSourceModel returns the
   * very document handed to setModelDocument, as assertSame shows.
   */
  @Test
  public void theSourceModelIsTheModelFileOrTheCurrentModel() throws Exception
  {
    QloudMatrixDataSource dataSource = factory.create();
    dataSource.setURL(modelFile("matrix: Sales\nmatrix: Costs\n"));
    assertEquals("[Sales, Costs]", dataSource.getSourceModel().getMatrices().stream()
      .map(m -> m.getName()).collect(Collectors.toList()).toString());

    // Nothing is ever written under this name, so the URL points at a file that does not exist.
    dataSource.setURL(new SubxURL(new File(folder.getRoot(), "missing.model").toURI().toString()));
    try
    {
      dataSource.getSourceModel();
      fail("a missing model file was read");
    } catch (TwoDimensionalDataSourceException expected)
    {
    }

    QInternalModelDocument current = new QInternalModelDocument("matrix: Plan");
    dataSource.setModelDocument(current);
    dataSource.setUseLocalModel(true);
    assertSame(current, dataSource.getSourceModel());
  }

  /**
   * Model 5 is listed as "Sales plan" with role Analyst, and its file has two matrices. Loading it
   * through the client URL fills in the name, the time and the session role from the server. Model
   * 9 is not listed, so reading it throws.
   */
  @Test
  public void aQlcSourceDownloadsTheModelAndTakesNameTimeAndRoleFromTheServer() throws Exception
  {
    QlcServer server = QlcModels.serve(folder.getRoot());
    try
    {
      QloudMatrixDataSource dataSource = factory.create();
      dataSource.setURL(new SubxURL(QlcModels.baseUrl(server) + "/client/api/downloads/5/data"));
      assertEquals(2, dataSource.getSourceModel().getMatrices().size());
      assertEquals("Sales plan", dataSource.getSourceModelName());
      assertEquals(QlcModels.SAVED, dataSource.getLastModified());
      assertEquals("Analyst", dataSource.getSession().getRole().getName());

      dataSource.setURL(new SubxURL(QloudUtilities.composeQloudUrl(QlcModels.baseUrl(server), 9)));
      try
      {
        dataSource.getSourceModel();
        fail("a model the server doesn't have was read");
      } catch (TwoDimensionalDataSourceException expected)
      {
        // The message is exactly the bundle text for ReadErrorMsg, whatever the underlying cause
        // was.
        assertEquals(Messages.getString("QloudMatrixDataSource.ReadErrorMsg"), expected.getMessage());
      }
    } finally
    {
      // The server is stopped in finally, so its port is freed even when an assertion fails.
      server.stop();
    }
  }

  /**
   * Only 5.model gets its time set to SAVED, so model 6 is expected to report a later time. Moving
   * the URL to model 5 must drop model 6's time, or the second assert would still see it.
   */
  @Test
  public void theQlcTimeIsAskedOnlyWhileUnknownAndIsUnknownWithoutTheServer() throws Exception
  {
    QlcServer server = QlcModels.serve(folder.getRoot());
    SubxURL url = new SubxURL(QloudUtilities.composeQloudUrl(QlcModels.baseUrl(server), 5));
    QloudMatrixDataSource dataSource = factory.create();
    dataSource.setURL(new SubxURL(QloudUtilities.composeQloudUrl(QlcModels.baseUrl(server), 6)));
    assertTrue(dataSource.getLastModified() > QlcModels.SAVED);
    dataSource.setURL(url);
    assertEquals(QlcModels.SAVED, dataSource.getLastModified());
    server.stop();
    // The server is down now, yet the time learnt before is still returned, so a known time is not
    // asked for again.
    assertEquals(QlcModels.SAVED, dataSource.getLastModified());

    // This source never learnt a time while the server ran, so with the server gone it reports -1.
    QloudMatrixDataSource other = factory.create();
    other.setURL(url);
    assertEquals(-1, other.getLastModified());
  }
}
