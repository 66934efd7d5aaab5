package com.iflytek.inputmethod.setting.view.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hides the soft keyboard of the settings window when system dialogs close (home or recent apps).
 */
final class CloseSystemDialogsReceiver extends BroadcastReceiver {
    private final SettingViewManager owner;

    CloseSystemDialogsReceiver(SettingViewManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (owner != null && "android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent.getAction())) {
            SettingViewManager.hideSoftInput(context);
        }
    }
}
