/*
 * Handles touches on SmartPageAdapter buttons: on ACTION_UP it marks the button locked, then
 * passes the event to the button's own onTouchEvent and returns that result.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;

final class SmartPageTouchListener implements TouchEventListener {
    final SmartPageAdapter adapter;

    SmartPageTouchListener(SmartPageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouchEvent(Grid view, MotionEvent e) {
        KeyButton button = (KeyButton) view;
        if (e.getAction() == MotionEvent.ACTION_UP) {
            button.setLocked(true);
        }
        boolean result = button.onTouchEvent(button, e);
        return result;
    }
}
