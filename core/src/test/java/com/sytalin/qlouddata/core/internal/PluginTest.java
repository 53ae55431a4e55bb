/*
 * Starting a Plugin registers a tag for QloudMatrixDataSource.Source in XXMLTagRegistry and a
 * QloudMatrixDataSourceFactory under "matrix-data-source" in TwoDimensionalDataSourceRegistry.
 * Stopping it removes both, which lets other tests start and stop a plugin around each test.
 */
package com.sytalin.qlouddata.core.internal;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sytalin.qlouddata.core.iapi.QloudMatrixDataSource;
import com.sytalin.qlouddata.core.iapi.QloudMatrixDataSourceFactory;
import com.subx.general.core.iapi.property.XXMLTagRegistry;
import com.subx.general.data.core.iapi.TwoDimensionalDataSourceRegistry;

import org.junit.Test;

public class PluginTest
{
  @Test
  public void startRegistersTheSourceTagAndTheFactoryAndStopRemovesThem() throws Exception
  {
    Plugin plugin = new Plugin();
    plugin.start();
    assertTrue(XXMLTagRegistry.cInstance.getTag(QloudMatrixDataSource.Source.class) != null);
    assertTrue(TwoDimensionalDataSourceRegistry.instance().get("matrix-data-source") instanceof QloudMatrixDataSourceFactory);

    plugin.stop();
    // After stop the tag lookup gives null, not a stale tag.
    assertNull(XXMLTagRegistry.cInstance.getTag(QloudMatrixDataSource.Source.class));
    assertNull(TwoDimensionalDataSourceRegistry.instance().get("matrix-data-source"));
  }
}
