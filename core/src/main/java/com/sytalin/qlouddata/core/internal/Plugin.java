/*
 * Installs the Qlc data support when started and removes it when stopped. Start registers an XML
 * tag for the Source enum and a QloudMatrixDataSourceFactory under "matrix-data-source".
 */
package com.sytalin.qlouddata.core.internal;

import com.sytalin.qlouddata.core.iapi.QloudMatrixDataSource;
import com.sytalin.qlouddata.core.iapi.QloudMatrixDataSourceFactory;
import com.subx.framework.IPlugin;
import com.subx.general.core.iapi.property.XXMLTagRegistry;
import com.subx.general.data.core.iapi.TwoDimensionalDataSourceRegistry;

/**
 * Static manager for this component.
 */
public class Plugin implements IPlugin
{

  public void start() throws Exception
  {
    XXMLTagRegistry.cInstance.register(QloudMatrixDataSource.Source.class, "com.sytalin.qlouddata.core.iapi.MatrixDataSourceType"); //$NON-NLS-1$
    // Each call to start registers a new factory instance. Stop unregisters by the same key, so
    // the two methods are meant to be called as a pair.
    TwoDimensionalDataSourceRegistry.instance().register("matrix-data-source", new QloudMatrixDataSourceFactory()); //$NON-NLS-1$
  } 

  public void stop() throws Exception
  {
    XXMLTagRegistry.cInstance.unregister(QloudMatrixDataSource.Source.class);
    TwoDimensionalDataSourceRegistry.instance().unregister("matrix-data-source"); //$NON-NLS-1$
  }

  public String getId()
  {
    return "com.sytalin.qlouddata.core"; //$NON-NLS-1$
  }

}
