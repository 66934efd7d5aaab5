package com.iflytek.inputmethod.setting.smartisansettings.widget;

/** Listener DragSortListView tells about taps on a row's check view. */
public interface DragSortListener {
}
