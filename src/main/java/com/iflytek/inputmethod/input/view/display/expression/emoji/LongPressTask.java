/*
 * Runs after the long-press timeout that MyGridView posts on a down event. It starts a long press
 * only if the grid still marks the finger as pressed, and gives the grid's touch listener the down
 * point from the captured event.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;

final class LongPressTask implements Runnable {
    final MyGridView grid;
    final MotionEvent downEvent;

    LongPressTask(MyGridView grid,MotionEvent downEvent){
        this.grid = grid;
        this.downEvent = downEvent;
    }
    @Override
    public void run() {
        if (grid.pressed) {
            // From now on, moves report drags and the up event reports the end of the drag.
            grid.longPressTriggered = true;
            // 告诉父容器别再拦截TouchEvent
            grid.requestDisallowInterceptTouchEvent(true);
            if (grid.touchListener != null) {
                grid.downX = (int) downEvent.getX();
                grid.downY = (int) downEvent.getY();
                grid.touchListener.onLongPress(grid.downX, grid.downY);
            }

            if (DebugLog.isEnabled()) {
                DebugLog.debug(MyGridView.TAG, "onTouchEvent: long press!");
            }
        }
    }
}
