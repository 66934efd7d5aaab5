/*
 * Declares a single refresh call with no arguments and no result.
 */
package com.iflytek.inputmethod.input.view.callback;

public interface Refreshable {
    void refresh();
}
