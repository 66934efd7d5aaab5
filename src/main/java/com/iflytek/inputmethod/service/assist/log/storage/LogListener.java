package com.iflytek.inputmethod.service.assist.log.storage;

import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;

/**
 * Input events the app-use collection follows (on the log thread).
 */
public interface LogListener {
    /** Input started in packageName with these editor settings. */
    void onRecord(String packageName, int inputType, int imeOptions);

    void onFlush();

    void onEvent(StatusInfo status);

    void onStop();

    void onRefresh();
}
