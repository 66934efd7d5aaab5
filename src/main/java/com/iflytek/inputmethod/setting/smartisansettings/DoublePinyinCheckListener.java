/*
 * Reacts to the double pinyin master switch by storing or clearing the chosen scheme through the
 * activity's settings manager, then redrawing the seven scheme options. Turning on hands the
 * scheme held under key 4143 to saveScheme. Turning off first copies key 4106 into 4143 and then
 * saves scheme 0, so the previous choice is kept. Afterwards the options are enabled or disabled
 * together, and one of them is marked from the value of 4143.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.widget.CompoundButton;

final class DoublePinyinCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsDoublePinyinActivity activity;

    DoublePinyinCheckListener(SettingsDoublePinyinActivity settingsDoublePinyinActivity) {
        this.activity = settingsDoublePinyinActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            if (this.activity.settingsManager.isConnected()) {
                // The value read here is whatever the off branch last copied into 4143, so turning
                // the switch back on restores the scheme that was active before.
                this.activity.saveScheme(this.activity.settingsManager.getIntSetting(4143));
            }
        } else if (this.activity.settingsManager.isConnected()) {
            // Order matters: 4106 is read and stored in 4143 before saveScheme(0) runs, so the on
            // branch later has a value to hand back.
            this.activity.settingsManager.setIntSetting(4143, this.activity.settingsManager.getIntSetting(4106));
            this.activity.saveScheme(0);
        }
        // Whether the options are enabled follows enableSwitch rather than isChecked. This step and the
        // one below run even when the manager is disconnected.
        if (this.activity.enableSwitch.isChecked()) {
            this.activity.abcCheck.setEnabled(true);
            this.activity.softCheck.setEnabled(true);
            this.activity.jiajiaCheck.setEnabled(true);
            this.activity.xiaoheCheck.setEnabled(true);
            this.activity.purpleCheck.setEnabled(true);
            this.activity.natureCheck.setEnabled(true);
            this.activity.sougouCheck.setEnabled(true);
        } else {
            this.activity.abcCheck.setEnabled(false);
            this.activity.softCheck.setEnabled(false);
            this.activity.jiajiaCheck.setEnabled(false);
            this.activity.xiaoheCheck.setEnabled(false);
            this.activity.purpleCheck.setEnabled(false);
            this.activity.natureCheck.setEnabled(false);
            this.activity.sougouCheck.setEnabled(false);
        }
        // Any scheme value not listed selects the first option
        switch (this.activity.settingsManager.getIntSetting(4143)) {
            // Example: after the off branch, 4143 holds the copied 4106 value, so the mark shows
            // the scheme that was in use before the switch went off.
            case 2:
                this.activity.softCheck.setCheckVisible(true);
                break;
            case 3:
                this.activity.jiajiaCheck.setCheckVisible(true);
                break;
            case 4:
                this.activity.xiaoheCheck.setCheckVisible(true);
                break;
            case 5:
                this.activity.purpleCheck.setCheckVisible(true);
                break;
            case 6:
                this.activity.natureCheck.setCheckVisible(true);
                break;
            case 7:
                this.activity.sougouCheck.setCheckVisible(true);
                break;
            default:
                this.activity.abcCheck.setCheckVisible(true);
                break;
        }
    }
}
