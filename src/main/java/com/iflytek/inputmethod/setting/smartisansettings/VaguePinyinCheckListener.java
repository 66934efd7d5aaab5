package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.CompoundButton;

/**
 * Keeps the space association switch usable only while the vague pinyin switch is checked:
 * checking enables it and unchecking disables it. Its checked state is left alone.
 */
final class VaguePinyinCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsInputActivity activity;

    VaguePinyinCheckListener(SettingsInputActivity settingsInputActivity) {
        this.activity = settingsInputActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.activity.spaceConnectMindSwitch.setEnabled(true);
        } else {
            this.activity.spaceConnectMindSwitch.setEnabled(false);
        }
    }
}
