/*
 * Contract for a display element driven by a host view. It reports its bounds, padding, state
 * flags, hit target and child hit-testable elements, receives touch down and up events, and can be
 * reset or given a DisplayMode.
 */
package com.iflytek.inputmethod.input.view.display.callback;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.common.DisplayMode;

import java.util.List;

public abstract interface DisplayHost
{
  public abstract Rect getBounds();
  
  public abstract List<HitTestable> getChildren();
  
  public abstract Context getHostContext();
  
  public abstract HitTarget getHitTarget();
  
  public abstract Rect getPadding();
  
  public abstract int getState();
  
  public abstract boolean isPressed();
  
  public abstract boolean isShown();
  
  public abstract boolean isVisible();
  
  public abstract void onTouchDown(MotionEvent event);
  
  public abstract void onTouchUp(MotionEvent event);
  
  public abstract void reset();
  
  /**
   * Takes a DisplayMode value, not a callback object.
   */
  public abstract void setCallback(DisplayMode mode);
}
