/*
 * Draws a key action at an index and position with a height, and sets style.
 */
package com.iflytek.inputmethod.input.view.callback;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;

public interface KeyDrawListener {
    void drawAt(KeyAction keyAction, int index, int x, int y, int height);
    void setStyle(int keySetStyle);
}
