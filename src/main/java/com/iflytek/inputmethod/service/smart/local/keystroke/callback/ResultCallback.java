/*
 * Receives a completed result, or a result together with a code and an extra int.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

public interface ResultCallback {
    void onComplete(Object result);

    void onResult3(int code, int extra, Object result);
}
