/*
 * Exposes a status as a code and a text, and can be reset.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

public interface StatusSource {
    int getStatusCode();

    String getStatusText();

    void reset();
}
