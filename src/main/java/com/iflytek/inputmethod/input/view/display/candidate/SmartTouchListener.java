/*
 * Handles touches on SmartListAdapter buttons: a release marks the button locked before the event
 * goes to the button's own onTouchEvent, whose result is returned.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;

final class SmartTouchListener implements TouchEventListener {
    final SmartListAdapter adapter;

    SmartTouchListener(SmartListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouchEvent(Grid view, MotionEvent e) {
        KeyButton button = (KeyButton) view;
        if (e.getAction() == MotionEvent.ACTION_UP) {
            button.setLocked(true);
        }
        return button.onTouchEvent(button, e);
    }
}
