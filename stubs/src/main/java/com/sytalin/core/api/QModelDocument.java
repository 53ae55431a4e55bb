// Stand-in for the host application's model document: its roles and matrices.
package com.sytalin.core.api;

import com.sytalin.engine.api.QMatrix;
import com.subx.general.core.api.role.XRole;

import java.util.List;

public interface QModelDocument
{
  List<XRole> getRoles();

  List<QMatrix> getMatrices();
}
