/*
 * Runs UI messages for TranSuggestActivity on the handler's thread. Message 1 closes the screen
 * and message 2 refreshes its list; any other code is ignored.
 */
package com.iflytek.inputmethod.setting.view;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

import java.lang.ref.WeakReference;

/**
 * TranSuggestHandler TranSuggestActivity界面handler
 */
final class TranSuggestHandler extends Handler {
    
    WeakReference<TranSuggestActivity> activityRef;

    public TranSuggestHandler(TranSuggestActivity activityRef) {
        this.activityRef = new WeakReference<TranSuggestActivity>(activityRef);
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        TranSuggestActivity activity = activityRef.get();
        // Messages that arrive after the activity is collected or marked destroyed are dropped, so
        // posting late is harmless.
        if (msg == null || activity == null || activity.destroyed) {
            return;
        }

        switch (msg.what) {
        // 关闭界面
            case 1:
                activity.finish();
                break;

            case 2:
                // arg1 and arg2 are passed through as they are, and obj must be a BasicInfo (or
                // null), or the cast throws.
                activity.refreshList(msg.arg1, msg.arg2, (BasicInfo) msg.obj);
                break;

            default:
                break;
        }
    }
}
