/*
 * Takes a MotionEvent and returns a boolean; ComposingContainer ignores that result.
 */
package com.iflytek.inputmethod.input.view.display.host;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouch(MotionEvent ev);
}
