package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.widget.CompoundButton;

/** Hands the row's switch changes on to the listener set with SettingItemSwitch.setCheckedListener. */
final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingItemSwitch item;

    SwitchCheckListener(SettingItemSwitch item) {
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (item.checkedListener != null) {
            item.checkedListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
