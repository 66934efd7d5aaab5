package com.iflytek.inputmethod.input.view.grid;

import android.graphics.Rect;

/** Parent of a Grid: takes the child's repaint and scroll-into-view requests and gives its drawing offset. */
public interface GridParent {
    void onInvalidate(Grid child, Rect rect);

    void requestChildRectangleOnScreen(Grid child, Rect rect);

    int getAbsoluteOffsetX();

    int getAbsoluteOffsetY();
}
