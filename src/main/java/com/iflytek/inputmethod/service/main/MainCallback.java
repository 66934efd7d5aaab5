package com.iflytek.inputmethod.service.main;

import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.sync.SyncListener;

/**
 * Single-method callback carrying a name, type, event, Bundle and SyncListener.
 */
public interface MainCallback {
    public abstract void notifyResult(String name, int type, String event, Bundle args, SyncListener iUnzipInfoAction);
}
