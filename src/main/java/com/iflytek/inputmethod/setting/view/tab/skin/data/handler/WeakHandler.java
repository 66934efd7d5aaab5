/*
 * Handler that forwards each message to a SkinDataManager held only through a weak reference, so
 * pending messages do not keep the manager reachable; once it is collected, messages are dropped.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 静态弱引用 Handler
 */
final class WeakHandler extends Handler {

    WeakReference<SkinDataManager> ownerRef;

    public WeakHandler(SkinDataManager owner) {
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        SkinDataManager owner = ownerRef.get();
        if (owner != null) {
            owner.handleMessage(msg);
        }
    }

    /**
     * A null token matches everything, so every pending message and posted Runnable is removed.
     */
    public final void clearMessages() {
        super.removeCallbacksAndMessages(null);
    }
}
