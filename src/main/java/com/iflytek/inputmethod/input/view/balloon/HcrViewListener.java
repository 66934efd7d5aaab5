/*
 * Connects the popup's OverlayView to HcrManager. Touches go to the manager's handleTouch, and
 * drawing uses the manager's shared hcrDrawer, so the popup shows the same strokes as the drawer.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.callback.TouchDrawable;

final class HcrViewListener implements TouchDrawable
{
    final HcrManager hcrManager;

    HcrViewListener(HcrManager manager)
    {
        hcrManager = manager;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        return hcrManager.handleTouch(event);
    }

    @Override
    public final void draw(Canvas canvas)
    {
        hcrManager.hcrDrawer.draw(canvas);
    }
}
