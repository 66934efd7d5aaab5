/*
 * Handler that SettingViewManager posts message code 1 to; handleMessage checks for that code
 * only.
 */
package com.iflytek.inputmethod.setting.view.manager;

import android.os.Handler;
import android.os.Message;

final class KillSelfHandler extends Handler {
    KillSelfHandler() {
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
        }
    }
}
