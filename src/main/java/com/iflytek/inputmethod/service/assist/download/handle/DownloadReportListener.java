/*
 * Callback contract for reporting task updates, with state, error code, url and an argument
 * bundle, and for reporting state changes with a code.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import android.os.Bundle;

public interface DownloadReportListener {
    public abstract void onTaskUpdate(int state, int errorCode, String url, Bundle argMap);

    public abstract void onStateChanged(int state, String url, int code);
}
