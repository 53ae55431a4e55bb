// Stand-in for the host application's Qlc sign-in; sign-in is not rebuilt, so it always succeeds.
package com.sytalin.publisher.ui.iapi;

import com.subx.general.data.core.api.auth.IAuthInfoContext;

import java.awt.Component;

public class PublisherUIUtil
{
  public static boolean preemptiveLogin(Component owner, IAuthInfoContext context)
  {
    return true;
  }
}
