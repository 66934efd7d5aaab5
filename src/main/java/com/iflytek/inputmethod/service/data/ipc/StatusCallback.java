/*
 * Receives enabled flags, optionally with a mode, keyed state changes, and per-package results
 * with an error id.
 */
package com.iflytek.inputmethod.service.data.ipc;

public interface StatusCallback {
    void setEnabledWithMode(boolean enabled, int mode);

    void setEnabled(boolean enabled);

    public void notifyResult(String packageName, int errId, String message);

    void onStateChanged(String key, boolean state);
}
