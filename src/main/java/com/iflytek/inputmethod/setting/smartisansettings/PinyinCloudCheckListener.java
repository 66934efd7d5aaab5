/*
 * Keeps the key correction switch usable only while the pinyin cloud switch is checked: checking
 * enables it and unchecking disables it. The key correction switch's own checked state is left as
 * it is.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.CompoundButton;

final class PinyinCloudCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsInputActivity activity;

    PinyinCloudCheckListener(SettingsInputActivity settingsInputActivity) {
        this.activity = settingsInputActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.keyCorrectionSignSwitch.setEnabled(true);
        } else {
            this.activity.keyCorrectionSignSwitch.setEnabled(false);
        }
    }
}
