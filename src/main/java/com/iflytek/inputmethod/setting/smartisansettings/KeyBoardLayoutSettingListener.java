package com.iflytek.inputmethod.setting.smartisansettings;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

final class KeyBoardLayoutSettingListener implements StatusCallback {
    final SettingsKeyBoardLayoutActivity activity;

    KeyBoardLayoutSettingListener(SettingsKeyBoardLayoutActivity settingsKeyBoardLayoutActivity) {
        this.activity = settingsKeyBoardLayoutActivity;
    }

    @Override
    public final void notifyResult(String str, int i, String str2) {
    }

    @Override
    public final void onStateChanged(String str, boolean z) {
    }

    @Override
    public final void setEnabled(boolean z) {
    }

    /**
     * This is the only callback that acts. It sends message 2 to layoutStateListener, and the
     * other callbacks do nothing.
     */
    @Override
    public final void setEnabledWithMode(boolean z, int i) {
        this.activity.layoutStateListener.sendEmptyMessage(2);
    }
}
