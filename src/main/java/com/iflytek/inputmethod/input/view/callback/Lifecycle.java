/*
 * Declares start and stop callbacks with no arguments and no result.
 */
package com.iflytek.inputmethod.input.view.callback;

public interface Lifecycle {
    void onStart();
    void onStop();
}
