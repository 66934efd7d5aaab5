/*
 * Receives close and default-index calls, and supplies layout metrics, an InputCallback as
 * settings and an InputContext as drawer.
 */
package com.iflytek.inputmethod.input.view.callback;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;

public interface ToolbarHost {
    void onClose();
    void setDefaultIndex(int i);

    LayoutMetrics getMetrics();
    InputCallback getSettings();
    InputContext getDrawer();
}
