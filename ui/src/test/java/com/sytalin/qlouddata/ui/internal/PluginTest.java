/*
 * Starts the UI plug-in without setting the switch property and checks that it registers the Qlc
 * panel under the matrix data source key and adds exactly the aggregation and update grants to the
 * lock renderer.
 */
package com.sytalin.qlouddata.ui.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytalin.aggregation.core.api.AggregationGrants;
import com.sytalin.dataimport.ui.api.XDataSourcePanelRegistry;
import com.sytalin.publisher.ui.internal.locking.QloudLockingWidgetRenderer;

import java.util.Set;

import org.junit.Test;

public class PluginTest
{
  @Test
  public void startRegistersTheQlcPanelAndTheQlcGrants() throws Exception
  {
    new Plugin().start();
    assertTrue(XDataSourcePanelRegistry.getInstance().get("matrix-data-source").get() instanceof QloudMatrixDataSourcePanel);
    // Set equality ignores order, and the renderer keeps its grants in a set, so grants added
    // again by other starts in this JVM are not counted twice.
    assertEquals(Set.of(AggregationGrants.cAggregation, AggregationGrants.cUpdate), QloudLockingWidgetRenderer.getQloudGrants());
  }
}
