package com.iflytek.inputmethod.setting.smartisansettings.widget;

/** Told when the check view (slider_checkbox_id) of a row is tapped; returns the state before the tap. */
public interface CheckListener extends DragSortListener {
    boolean onItemCheck(int index);
}
