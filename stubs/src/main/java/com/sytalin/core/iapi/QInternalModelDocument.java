// Stand-in for the host application's model document class, read from a plain text format:
// "matrix: <name>" lines and "role: <name> = <matrix>, <matrix>" lines; other lines are ignored.
package com.sytalin.core.iapi;

import com.sytalin.core.api.QModelDocument;
import com.sytalin.engine.api.QMatrix;
import com.subx.general.core.api.role.XRole;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QInternalModelDocument implements QModelDocument
{
  private static final Pattern LINE = Pattern.compile("(matrix|role):\\s*(.+?)(?:\\s*=\\s*(.*))?");

  private final List<QMatrix> matrices = new ArrayList<>();
  private final List<XRole> roles = new ArrayList<>();

  public QInternalModelDocument(String text)
  {
    for (String line : text.split("\\R"))
    {
      Matcher matcher = LINE.matcher(line.trim());
      if (!matcher.matches())
      {
        continue;
      }
      if (matcher.group(1).equals("matrix"))
      {
        matrices.add(new QMatrix(matcher.group(2)));
      }
      else
      {
        String readable = matcher.group(3);
        roles.add(new XRole(matcher.group(2), readable == null ? List.of() : List.of(readable.split("\\s*,\\s*"))));
      }
    }
  }

  public List<XRole> getRoles()
  {
    return roles;
  }

  public List<QMatrix> getMatrices()
  {
    return matrices;
  }
}
