/*
 * Two-method start/stop hook, inherited by DownloadController, so every controller implements
 * both.
 */
package com.iflytek.inputmethod.service.assist.download.callback;

public interface DownloadLifecycle {
    void onStart();
    void onStop();
}
