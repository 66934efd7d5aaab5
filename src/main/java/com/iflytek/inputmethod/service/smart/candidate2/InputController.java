/*
 * Second recognizer that HcrInputController feeds in recognize modes 2 and 3; it is also a
 * ResultCallback.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.ResultCallback;
import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.StrokePoints;

public abstract interface InputController
  extends ResultCallback
{
  /**
   * Takes the points of a finished stroke before HcrInputController clears them.
   */
  public abstract void setCandidates(StrokePoints points);
  
  /**
   * Takes the request id of a finish.
   */
  public abstract void setMode(int mode);
  
  public abstract void clear();
  
  public abstract void setInputMonitor(LazyLogForwarder monitor);
}
