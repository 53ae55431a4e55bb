// Stand-in for the host application's description of a model kept on a Qlc server.
package com.sytalin.publisher.core.iapi;

import java.util.Date;

public class EntityInfo
{
  private final long id;
  private final String name;
  private final String role;
  private final Date lastSavedDate;
  private final boolean locked;

  public EntityInfo(long id, String name, String role, Date lastSavedDate, boolean locked)
  {
    this.id = id;
    this.name = name;
    this.role = role;
    this.lastSavedDate = lastSavedDate;
    this.locked = locked;
  }

  public long getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public String getRole()
  {
    return role;
  }

  public Date getLastSavedDate()
  {
    return lastSavedDate;
  }

  public boolean isLocked()
  {
    return locked;
  }
}
