/*
 * Region that tests whether a point hits it, reports whether it is enabled, and exposes top and
 * bottom offsets and a scroll range.
 */
package com.iflytek.inputmethod.input.view.display.callback;

public abstract interface HitTarget
{
  public abstract int getBottomOffset();
  
  public abstract int getScrollRange();
  
  public abstract int getTopOffset();
  
  public abstract boolean hitTest(float x, float y);
  
  public abstract boolean isEnabled();
}
