/*
 * A result callback that also takes a reset, a commit of text over a start-end range with optional
 * replacement, and the selection of a range.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

import com.iflytek.inputmethod.service.smart.local.keystroke.callback.ResultCallback;

public abstract interface CompositionController
  extends ResultCallback
{
  public abstract void onReset();
  
  public abstract boolean onCommit(String text, int start, int end, String extra, boolean replace);
  
  public abstract void onSelect(int start, int end);
}
