/*
 * Reports orientation, overall and key sizes, scale, left, top and right padding, and the keyboard
 * Grid; TouchGestureHandler reads key width and height.
 */
package com.iflytek.inputmethod.input.view.callback;

import com.iflytek.inputmethod.input.view.grid.Grid;

public interface LayoutMetrics {
    boolean isLandscape();
    int getHeight();
    int getKeyHeight();
    Grid getKeyboardLayout();
    float getScale();
    int getKeyWidth();
    int getWidth();

    int getPaddingLeft();
    int getPaddingTop();
    int getPaddingRight();
}
