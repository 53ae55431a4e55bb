/*
 * Plugin entry point that, unless the system property turns the Qloud data UI off, registers the
 * Qloud panel under "matrix-data-source" and adds the aggregation and update grants to the Qloud
 * locking renderer; stop does nothing.
 */
package com.sytalin.qlouddata.ui.internal;

import com.sytalin.aggregation.core.api.AggregationGrants;
import com.sytalin.dataimport.ui.api.XDataSourcePanelRegistry;
import com.sytalin.publisher.ui.internal.locking.QloudLockingWidgetRenderer;
import com.subx.framework.IPlugin;
import com.subx.general.core.iapi.SystemPropertyUtilities;
import com.subx.general.core.iapi.factory.GenericFactory;

public class Plugin implements IPlugin
{
  /**
   * Read once when the class loads; it is true when the property is not set.
   */
  private static boolean USE_QLOUD_UI = SystemPropertyUtilities.getBooleanProperty(
                                                                            "sytalin.qloud.data.useQloudDataUI",
                                                                            true);

  public void start() throws Exception
  {
    if (USE_QLOUD_UI)
    {
      // The factory creates the Qloud panel, so data sources of this type get the Qloud-aware
      // panel.
      XDataSourcePanelRegistry.getInstance().register("matrix-data-source",
                                                GenericFactory.create(QloudMatrixDataSourcePanel.class));
      QloudLockingWidgetRenderer.addQloudGrant(AggregationGrants.cAggregation);
      QloudLockingWidgetRenderer.addQloudGrant(AggregationGrants.cUpdate);
    }
  }

  public void stop() throws Exception
  {
    // nothing
  }

  public String getId()
  {
    return "com.sytalin.qlouddata.ui";
  }

}
