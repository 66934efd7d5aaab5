/*
 * Two no-argument notifications an implementer receives on show and on hide.
 */
package com.iflytek.inputmethod.input.view.display.cloud.core.callback;

public interface PopupCallback {
    void onHide();

    void onShow();
}
