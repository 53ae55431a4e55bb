package com.sytalin.qlouddata.ui.internal;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sytalin.dataimport.ui.api.XDataSourcePanelRegistry;
import com.sytalin.publisher.ui.internal.locking.QloudLockingWidgetRenderer;

import org.junit.Test;

/**
 * Runs in a JVM of its own, since the plug-in reads the switch once.
 */
public class PluginSwitchedOffTest
{
  /**
   * start reads the switch once, so this test needs a JVM of its own. Otherwise PluginTest's
   * registrations would still be present.
   */
  @Test
  public void startRegistersNothingWhenTheQlcUiIsSwitchedOff() throws Exception
  {
    // Set before start, since start reads the switch when it runs.
    System.setProperty("sytalin.qloud.data.useQloudDataUI", "false");
    new Plugin().start();
    assertNull(XDataSourcePanelRegistry.getInstance().get("matrix-data-source"));
    assertTrue(QloudLockingWidgetRenderer.getQloudGrants().isEmpty());
  }
}
