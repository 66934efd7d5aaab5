package com.iflytek.inputmethod.setting.smartisansettings.widget;

/** Listener DragSortListView tells when a row leaves its place. */
public interface RemoveListener {
}
