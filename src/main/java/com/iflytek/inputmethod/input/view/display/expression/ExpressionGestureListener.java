package com.iflytek.inputmethod.input.view.display.expression;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings and taps on the panel into expand or collapse requests, sent as page 4.
 */
final class ExpressionGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final ExpressionPanel owner;
  
  ExpressionGestureListener(ExpressionPanel paramExpressionPanel)
  {
    owner = paramExpressionPanel;
  }
  
  @Override
  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    float f = paramMotionEvent2.getX();
    float f1 = paramMotionEvent1.getX();
    float f2 = paramMotionEvent2.getY();
    float f3 = paramMotionEvent1.getY();
    // direction: 3 down, 1 up, 2 right, 0 left, -1 none
    int j;
    // A fling needs more than 50 px of travel and more than 100 px/s on that axis; vertical is
    // tested first, so a diagonal fling counts as up or down.
    if ((f2 - f3 > 50.0F) && (Math.abs(paramFloat2) > 100.0F)) {
      j = 3;
    } else if ((f2 - f3 < -50.0F) && (Math.abs(paramFloat2) > 100.0F)) {
      j = 1;
    } else if ((f - f1 > 50.0F) && (Math.abs(paramFloat1) > 100.0F)) {
      j = 2;
    } else if ((f - f1 < -50.0F) && (Math.abs(paramFloat1) > 100.0F)) {
      j = 0;
    } else {
      j = -1;
    }
    // Left and right flings reach this block but never pass the toggle test.
    if (-1 != j)
    {
      // swiping up while collapsed or down while expanded toggles the panel
      if ((j == -1) || ((j == 1) && (!owner.isExpressionPanelExpanded)) || ((j == 3) && (owner.isExpressionPanelExpanded))) {
        owner.listener.onPageSelected(4);
      }
    }
    // Returns the base listener's result, so the fling is not reported as consumed.
    return super.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
  }
  
  @Override
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    // This condition is always true, so every single tap toggles the panel.
    if ((-1 == -1) || ((-1 == 1) && (!owner.isExpressionPanelExpanded)) || ((-1 == 3) && (owner.isExpressionPanelExpanded))) {
      owner.listener.onPageSelected(4);
    }
    return super.onSingleTapUp(paramMotionEvent);
  }
}
