/*
 * Something drawn onto a Canvas that also receives MotionEvents and returns a boolean for each
 * event.
 */
package com.iflytek.inputmethod.input.view.display.callback;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract interface TouchDrawable
{
  public abstract void draw(Canvas canvas);
  
  public abstract boolean onTouchEvent(MotionEvent event);
}
