/*
 * Child element that tests a point against itself and reports whether it is enabled and its start
 * offset.
 */
package com.iflytek.inputmethod.input.view.display.callback;

public abstract interface HitTestable
{
  public abstract int getStartOffset();
  
  public abstract boolean hitTest(float x, float y);
  
  public abstract boolean isEnabled();
}
