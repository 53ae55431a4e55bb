// Stand-in for the host application's factory of matrix data sources.
package com.sytalin.datalink.core.iapi.source.matrix;

public class MatrixDataSourceFactory
{
  public MatrixDataSource create()
  {
    return new MatrixDataSource(this);
  }

  /**
   * @return whether <code>configKey</code> decides if two configurations denote the same source.
   */
  public boolean isEquivalenceKey(String configKey)
  {
    return MatrixDataSource.sUrlKey.equals(configKey);
  }
}
