/*
 * No-op GestureCallback: every method has an empty body, so it can be supplied wherever a callback
 * is required but events should be ignored.
 */
package com.iflytek.inputmethod.input.view.display.callback;

import android.view.MotionEvent;

public class EmptyDisplayCallback
  implements GestureCallback
{
  @Override
  public void onClose() {}
  
  @Override
  public void onDismiss() {}
  
  @Override
  public void onOpen() {}
  
  @Override
  public void onPause() {}
  
  @Override
  public void onResume() {}
  
  @Override
  public void onTouch(MotionEvent event) {}
}
