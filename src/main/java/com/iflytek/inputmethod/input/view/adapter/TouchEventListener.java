/*
 * Receives a MotionEvent for a grid element and returns a boolean result.
 */
package com.iflytek.inputmethod.input.view.adapter;

import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.grid.Grid;

public interface TouchEventListener {
    boolean onTouchEvent(Grid element, MotionEvent event);
}
