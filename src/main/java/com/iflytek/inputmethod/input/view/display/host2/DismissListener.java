package com.iflytek.inputmethod.input.view.display.host2;

/**
 * BubblePopup calls relayout on every actual mode change, before running the start or stop
 * lifecycle.
 */
public interface DismissListener {

    void relayout();
}
