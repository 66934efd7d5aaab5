/*
 * Callback for panel lifecycle transitions (open, close, dismiss, pause, resume) and for raw touch
 * events delivered as MotionEvent.
 */
package com.iflytek.inputmethod.input.view.display.callback;

import android.view.MotionEvent;

public abstract interface GestureCallback
{
  public abstract void onClose();
  
  public abstract void onDismiss();
  
  public abstract void onOpen();
  
  public abstract void onPause();
  
  public abstract void onResume();
  
  public abstract void onTouch(MotionEvent event);
}
