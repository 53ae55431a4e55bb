/*
 * Creates the matrix data sources that can read from Qlc as well as from model files. It also adds
 * the source type and model name to the configuration keys inherited from the base factory.
 */
package com.sytalin.qlouddata.core.iapi;

import com.sytalin.datalink.core.iapi.source.matrix.MatrixDataSource;
import com.sytalin.datalink.core.iapi.source.matrix.MatrixDataSourceFactory;

import java.util.Objects;

/**
 * Factory for Qlc-capable matrix data sources.
 */
public class QloudMatrixDataSourceFactory extends MatrixDataSourceFactory
{

  @Override
  public QloudMatrixDataSource create()
  {
    return new QloudMatrixDataSource(this);
  }

  public boolean created(Object object)
  {
    // An exact class comparison, so instances of a subclass of QloudMatrixDataSource are not
    // reported as created here; a null argument throws NullPointerException.
    return object.getClass() == QloudMatrixDataSource.class;
  }

  public Class<? extends MatrixDataSource> getProducedType()
  {
    return QloudMatrixDataSource.class;
  }
  
  @Override
  public boolean isEquivalenceKey(String configKey)
  {
    return super.isEquivalenceKey(configKey)
      || Objects.equals(configKey, QloudMatrixDataSource.sNameKey)
      || Objects.equals(configKey, QloudMatrixDataSource.sSourceKey);
  }
}
