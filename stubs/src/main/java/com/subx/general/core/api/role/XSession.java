// Stand-in for the host application's session: the role it was opened with.
package com.subx.general.core.api.role;

public class XSession
{
  private final XRole role;

  public XSession(XRole role)
  {
    this.role = role;
  }

  public XRole getRole()
  {
    return role;
  }
}
