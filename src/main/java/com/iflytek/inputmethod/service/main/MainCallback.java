package com.iflytek.inputmethod.service.main;

import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.callback.AssistCallback;

/**
 * Single-method callback carrying a name, type, event, Bundle and AssistCallback.
 */
public interface MainCallback {
    public abstract void notifyResult(String name, int type, String event, Bundle args, AssistCallback iUnzipInfoAction);
}
