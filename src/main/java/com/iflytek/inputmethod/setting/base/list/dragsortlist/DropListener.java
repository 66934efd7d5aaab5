package com.iflytek.inputmethod.setting.base.list.dragsortlist;

/** Told that the row at {@code from} was dragged and dropped at {@code to}. */
public interface DropListener {
    void onDrop(int from, int to);
}
