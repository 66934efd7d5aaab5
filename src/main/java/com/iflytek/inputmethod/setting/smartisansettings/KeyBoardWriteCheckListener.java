/*
 * Turns keyboard handwriting on or off through the IME service and keeps the mode under key 4144
 * while it is off. Switching on copies 4144 back into 4100. Switching off saves 4100 into 4144 and
 * writes 0 to 4100. The half screen and full screen options are enabled to match, and the one
 * matching the resulting mode shows its check.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.CompoundButton;

final class KeyBoardWriteCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsKeyBoardWriteActivity activity;

    KeyBoardWriteCheckListener(SettingsKeyBoardWriteActivity settingsKeyBoardWriteActivity) {
        this.activity = settingsKeyBoardWriteActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // mode stays 0 while the service is disconnected, so neither check changes below.
        int mode = 0;
        if (isChecked) {
            if (this.activity.imeService.isConnected()) {
                mode = this.activity.imeService.getIntSetting(4144);
                this.activity.imeService.setIntSetting(4100, mode);
                this.activity.halfScreenCheck.setEnabled(true);
                this.activity.fullScreenCheck.setEnabled(true);
            }
        } else if (this.activity.imeService.isConnected()) {
            mode = this.activity.imeService.getIntSetting(4100);
            this.activity.imeService.setIntSetting(4144, mode);
            this.activity.imeService.setIntSetting(4100, 0);
            this.activity.halfScreenCheck.setEnabled(false);
            this.activity.fullScreenCheck.setEnabled(false);
        }
        // Example: turning off while 4100 holds 3 stores 3 in 4144, zeroes 4100, and still shows
        // the full screen check. Any mode other than 1 or 3 leaves both checks as they were.
        if (mode == 1) {
            this.activity.halfScreenCheck.setCheckVisible(true);
            this.activity.fullScreenCheck.setCheckVisible(false);
        } else if (mode == 3) {
            this.activity.halfScreenCheck.setCheckVisible(false);
            this.activity.fullScreenCheck.setCheckVisible(true);
        }
    }
}
