// Stand-in for the host application's data source error.
package com.subx.general.data.core.api;

public class TwoDimensionalDataSourceException extends Exception
{
  public TwoDimensionalDataSourceException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
