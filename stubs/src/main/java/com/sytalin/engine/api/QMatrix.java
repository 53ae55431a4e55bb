// Stand-in for the host application's matrix: a matrix with a name.
package com.sytalin.engine.api;

public class QMatrix
{
  private final String name;

  public QMatrix(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  @Override
  public String toString()
  {
    return name;
  }
}
