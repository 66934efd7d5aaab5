/*
 * Callback that receives one string; BlcAlarmHelper passes it the names of fired alarm actions.
 */
package com.iflytek.inputmethod.input.install;

public abstract interface StringCallback
{
  public abstract void onString(String text);
}
