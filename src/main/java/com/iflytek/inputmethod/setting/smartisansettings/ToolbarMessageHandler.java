/*
 * Handler that passes new custom candidate data to the toolbar activity on the thread of its
 * looper.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

/**
 * Message handler for toolbar data changed callback
 */
final class ToolbarMessageHandler extends Handler {
    final SettingsUserDefinedToolbarActivity activity;

    /**
     * The no-argument Handler constructor binds to the calling thread's looper, so the handler
     * must be created on a thread that has one.
     */
    ToolbarMessageHandler(SettingsUserDefinedToolbarActivity activity) {
        this.activity = activity;
    }

    /**
     * Message 1 carries new custom candidate data
     */
    @Override
    public final void dispatchMessage(Message msg) {
        // Code 1 is the only message handled; any other is dropped.
        switch (msg.what) {
            case 1: {
                activity.showCandData((CustomCandData) msg.obj);
                break;
            }
            default:
                break;
        }
    }
}
