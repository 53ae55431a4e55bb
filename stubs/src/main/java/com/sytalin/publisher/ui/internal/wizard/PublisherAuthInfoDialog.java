// Stand-in for the host application's Qlc sign-in dialog; sign-in is not rebuilt.
package com.sytalin.publisher.ui.internal.wizard;

import com.subx.general.data.core.api.auth.IAuthInfoContext;

import java.awt.Component;

public class PublisherAuthInfoDialog implements IAuthInfoContext
{
  /**
   * @param owner the owner of the sign-in dialog, which the stand-in never shows
   */
  public PublisherAuthInfoDialog(Component owner)
  {
  }
}
