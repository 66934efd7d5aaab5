/*
 * Status callback for the keyboard layout screen that ignores every event except
 * setEnabledWithMode, which posts message 2 to the activity's layoutStateListener handler.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

final class KeyBoardLayoutSettingListener implements StatusCallback {
    final SettingsKeyBoardLayoutActivity activity;

    KeyBoardLayoutSettingListener(SettingsKeyBoardLayoutActivity settingsKeyBoardLayoutActivity) {
        this.activity = settingsKeyBoardLayoutActivity;
    }

    @Override
    public final void notifyResult(String packageName, int errId, String message) {
    }

    @Override
    public final void onStateChanged(String key, boolean state) {
    }

    @Override
    public final void setEnabled(boolean enabled) {
    }

    @Override
    public final void setEnabledWithMode(boolean enabled, int mode) {
        // Posting instead of acting directly moves the work onto the handler, where the visibility
        // check also applies. The enabled and mode arguments are not used.
        this.activity.layoutStateListener.sendEmptyMessage(2);
    }
}
