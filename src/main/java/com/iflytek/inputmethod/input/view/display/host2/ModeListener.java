/*
 * Callbacks for taps and mode changes coming from a composing container.
 */
package com.iflytek.inputmethod.input.view.display.host2;

public interface ModeListener {

    void onTap();

    void onModeChanged(int mode);
}
