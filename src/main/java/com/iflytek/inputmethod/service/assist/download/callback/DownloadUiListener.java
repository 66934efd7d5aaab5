/*
 * Download listener for a UI layer. It receives completion, an error message, current/total
 * progress per url, a boolean state per url, dialogs to show and changed task info.
 */
package com.iflytek.inputmethod.service.assist.download.callback;

import android.app.Dialog;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

public interface DownloadUiListener {
    void onComplete();
    void onError(String message);
    void onProgress(String url, boolean isInternalTask, long current, long total);
    void onStateChanged(String url, boolean newState);
    void showDialog(Dialog dialog);
    void onTaskChanged(DownloadObserverInfo info);
}
