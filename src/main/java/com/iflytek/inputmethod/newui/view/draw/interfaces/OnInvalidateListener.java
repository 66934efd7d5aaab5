package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Rect;

/** Asks the owning view to redraw, wholly or within a rectangle (trace and trail painters use it). */
public interface OnInvalidateListener {
    void onInvalidate();

    void onInvalidate(Rect dirty);
}
