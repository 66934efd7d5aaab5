/*
 * Receives touch events with a horizontal offset, hit tests by index and point, attaches to a
 * ViewGroup, and takes state, enable, show, hide, update and reset calls.
 */
package com.iflytek.inputmethod.input.view.callback;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface TouchListener {
    void setState(int i);
    void dispatchTouch(MotionEvent event, int offsetX);
    void attachTo(ViewGroup drawer);
    void setEnabled(boolean enabled);
    boolean hitTest(int i, float x, float y);
    void onShow();
    void onHide();
    void onUpdate();
    void onReset();
}
