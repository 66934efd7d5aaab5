package com.iflytek.inputmethod.setting.smartisansettings.widget;

/** Told where a dragged row was dropped. */
public interface DropListener extends RemoveListener {
    void drop(int from, int to);
}
