/*
 * Turns gestures on the expression header into expand or collapse requests. A fling is classified
 * by displacement and velocity, and qualifying flings and every tap report page 4 to the owning
 * ExpressionPanel's PageCallback; ExpressionAdapter treats page 4 as the expand toggle. The
 * owner's isExpressionPanelExpanded flag is read here, so setExpanded must keep it current.
 */
package com.iflytek.inputmethod.input.view.display.expression;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ExpressionGestureListener
  extends GestureDetector.SimpleOnGestureListener
{
  final ExpressionPanel owner;
  
  ExpressionGestureListener(ExpressionPanel panel)
  {
    owner = panel;
  }
  
  @Override
  public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
  {
    float endX = end.getX();
    float startX = start.getX();
    float endY = end.getY();
    float startY = start.getY();
    // direction: 3 down, 1 up, 2 right, 0 left, -1 none
    int direction;
    // Vertical movement is tested first. An axis counts only with more than 50 px of displacement
    // and speed above 100 px/s on that axis, so dy=80 with vy=300 gives 3 even when dx is larger.
    if ((endY - startY > 50.0F) && (Math.abs(velocityY) > 100.0F)) {
      direction = 3;
    } else if ((endY - startY < -50.0F) && (Math.abs(velocityY) > 100.0F)) {
      direction = 1;
    } else if ((endX - startX > 50.0F) && (Math.abs(velocityX) > 100.0F)) {
      direction = 2;
    } else if ((endX - startX < -50.0F) && (Math.abs(velocityX) > 100.0F)) {
      direction = 0;
    } else {
      direction = -1;
    }
    if (-1 != direction)
    {
      // swiping up while collapsed or down while expanded toggles the panel
      if ((direction == -1) || ((direction == 1) && (!owner.isExpressionPanelExpanded)) || ((direction == 3) && (owner.isExpressionPanelExpanded))) {
        owner.listener.onPageSelected(4);
      }
    }
    return super.onFling(start, end, velocityX, velocityY);
  }
  
  @Override
  public final boolean onSingleTapUp(MotionEvent event)
  {
    // This condition is always true, so every single tap up reports page 4 whatever the expansion
    // state.
    if ((-1 == -1) || ((-1 == 1) && (!owner.isExpressionPanelExpanded)) || ((-1 == 3) && (owner.isExpressionPanelExpanded))) {
      owner.listener.onPageSelected(4);
    }
    return super.onSingleTapUp(event);
  }
}
