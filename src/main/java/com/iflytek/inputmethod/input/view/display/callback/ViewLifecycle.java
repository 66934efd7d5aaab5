/*
 * Hooks called with a View when it is attached, shown, hidden or detached, plus a reset that takes
 * no view.
 */
package com.iflytek.inputmethod.input.view.display.callback;

import android.view.View;

public abstract interface ViewLifecycle
{
  public abstract void attach(View view);
  
  public abstract void detach(View view);
  
  public abstract void hide(View view);
  
  public abstract void reset();
  
  public abstract void show(View view);
}
