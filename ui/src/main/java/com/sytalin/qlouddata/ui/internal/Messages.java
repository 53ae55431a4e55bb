package com.sytalin.qlouddata.ui.internal;

import java.util.ResourceBundle;

/**
 * The labels and messages of this package, read from messages.properties beside it.
 */
class Messages
{
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sytalin.qlouddata.ui.internal.messages"); //$NON-NLS-1$

  /**
   * getString throws MissingResourceException for a key that messages.properties lacks.
   */
  static String getString(String key)
  {
    return BUNDLE.getString(key);
  }
}
