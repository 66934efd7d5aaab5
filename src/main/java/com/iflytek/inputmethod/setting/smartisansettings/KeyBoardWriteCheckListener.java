package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.CompoundButton;

final class KeyBoardWriteCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsKeyBoardWriteActivity activity;

    KeyBoardWriteCheckListener(SettingsKeyBoardWriteActivity settingsKeyBoardWriteActivity) {
        this.activity = settingsKeyBoardWriteActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // i stays 0 while the service is disconnected, so neither check changes below.
        int i = 0;
        // Turning on copies the saved mode from 4144 into 4100. Turning off saves 4100 into 4144
        // and then writes 0, so the mode is kept across toggles.
        if (z) {
            if (this.activity.imeService.isConnected()) {
                i = this.activity.imeService.getIntSetting(4144);
                this.activity.imeService.setIntSetting(4100, i);
                this.activity.halfScreenCheck.setEnabled(true);
                this.activity.fullScreenCheck.setEnabled(true);
            }
        } else if (this.activity.imeService.isConnected()) {
            i = this.activity.imeService.getIntSetting(4100);
            this.activity.imeService.setIntSetting(4144, i);
            this.activity.imeService.setIntSetting(4100, 0);
            this.activity.halfScreenCheck.setEnabled(false);
            this.activity.fullScreenCheck.setEnabled(false);
        }
        // Only modes 1 and 3 map to a check. Any other value leaves both checks as they were.
        if (i == 1) {
            this.activity.halfScreenCheck.setCheckVisible(true);
            this.activity.fullScreenCheck.setCheckVisible(false);
        } else if (i == 3) {
            this.activity.halfScreenCheck.setCheckVisible(false);
            this.activity.fullScreenCheck.setCheckVisible(true);
        }
    }
}
