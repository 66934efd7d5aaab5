/*
 * A single hook that takes a MotionEvent and answers with a boolean.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean interceptTouchEvent(MotionEvent ev);
}
