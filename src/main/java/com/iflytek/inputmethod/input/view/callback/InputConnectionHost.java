/*
 * Receives raw touch events and pause, resume and finish calls, and exposes hit-testable
 * candidates, editor info, hit state and editability; TouchGestureHandler's handlers forward
 * MotionEvents to onTouchEvent.
 */
package com.iflytek.inputmethod.input.view.callback;

import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.HitTestable;

import java.util.List;

public interface InputConnectionHost {
    void onTouchEvent(MotionEvent event);
    List<HitTestable> getCandidates();
    EditorInfo getEditorInfo();
    HitTarget getState();
    boolean isEditable();

    void onFinish();

    void onPause();

    void onResume();
}
