/*
 * Contract a display offers to touch logic: rectangles, offsets, a position setter, and scheduling
 * of delayed updates and show or hide actions.
 */
package com.iflytek.inputmethod.input.view.display.host;

import android.graphics.Rect;

public interface DisplayHost {
    Rect getBounds();
    void setPosition(int pos);
    int[] getOffsets();
    Rect getTouchBounds();
    Rect getDrawnBounds();
    void scheduleUpdate(int delay, boolean focus, boolean first);
    void cancelUpdate();
    void scheduleAction(boolean show, int delay, int h, int v);
}
