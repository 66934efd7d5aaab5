/*
 * Sends each message to the detail activity according to its what code. It reaches the activity
 * through a weak reference, so a queued message does not keep the activity from being collected.
 * Codes 0, 1, 3, 4, 5 and 6 each trigger activity work; codes 5 and 6 cast obj to a String and to
 * a BasicInfo. Code 2 and unknown codes do nothing.
 */
package com.iflytek.inputmethod.plugin.view;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

import java.lang.ref.WeakReference;

final class PluginDetailHandler extends Handler {
    private WeakReference<PluginDetailActivity> activityRef;

    public PluginDetailHandler(PluginDetailActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        PluginDetailActivity activity = activityRef.get();
        // After the activity has been collected, messages are dropped and only a debug warning is
        // logged.
        if (activity == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.w("PluginDetailActivity", "the weak ref is not exist now.");
            }
        } else switch (message.what) {
            case 0:
                activity.enablePluginForUpdate();
                return;
            case 1:
                activity.loadPluginData();
                return;
            case 3:
                activity.markPluginEnabled();
                return;
            case 4:
                // resetState runs before refreshState, so the redraw sees the reset values.
                activity.resetState();
                activity.refreshState();
                return;
            case 5:
                activity.resetPluginState((String) message.obj);
                return;
            case 6:
                activity.onNetPluginInfo((BasicInfo) message.obj);
                return;
            // Code 2 shares the default branch and is consumed without any effect.
            case 2:
            default:
                return;
        }
    }
}
