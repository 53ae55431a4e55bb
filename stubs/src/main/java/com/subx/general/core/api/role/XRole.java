// Stand-in for the host application's role: a name and the names of the matrices it may read.
package com.subx.general.core.api.role;

import com.sytalin.engine.api.QMatrix;

import java.util.Collection;

public class XRole
{
  private final String name;
  private final Collection<String> readableMatrices;

  public XRole(String name, Collection<String> readableMatrices)
  {
    this.name = name;
    this.readableMatrices = readableMatrices;
  }

  public String getName()
  {
    return name;
  }

  public boolean canRead(QMatrix matrix)
  {
    return readableMatrices.contains(matrix.getName());
  }

  /**
   * Opens a session of this role. The password is not checked: sign-in is not rebuilt.
   */
  public XSession login(String password)
  {
    return new XSession(this);
  }
}
