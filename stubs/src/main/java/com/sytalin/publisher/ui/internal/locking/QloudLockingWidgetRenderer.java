// Stand-in for the host application's renderer of Qlc locks: the grants it shows.
package com.sytalin.publisher.ui.internal.locking;

import java.util.LinkedHashSet;
import java.util.Set;

public class QloudLockingWidgetRenderer
{
  private static final Set<String> grants = new LinkedHashSet<>();

  public static void addQloudGrant(String grant)
  {
    grants.add(grant);
  }

  public static Set<String> getQloudGrants()
  {
    return grants;
  }
}
