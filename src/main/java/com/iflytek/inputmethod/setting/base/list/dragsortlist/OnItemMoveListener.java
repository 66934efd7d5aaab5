package com.iflytek.inputmethod.setting.base.list.dragsortlist;

/** Told that a dragged row moved from one position to another. */
public interface OnItemMoveListener {
    void onItemMove(int from, int to);
}
