/*
 * Shows a notice with a single acknowledge button when the English capitalize option is toggled
 * while the activity's capital lock switch is off; nothing is stored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

final class EnglishCapitalizeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsInputActivity activity;

    EnglishCapitalizeCheckListener(SettingsInputActivity settingsInputActivity) {
        this.activity = settingsInputActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The notice depends on capitalLockSwitch rather than isChecked. It therefore shows on both
        // checking and unchecking whenever capital lock is off.
        if (!this.activity.capitalLockSwitch.isChecked()) {
            // The positive listener is null, so pressing the button only closes the dialog. The
            // title, message and button text all come from string resources.
            DialogUtils.createMessageDialogWithPositive((Context) this.activity, this.activity.getString(R.string.setting_ref_title), this.activity.getString(R.string.setting_english_capitalize_title_toast), (DialogInterface.OnClickListener) null, this.activity.getString(R.string.button_text_iknown)).show();
        }
    }
}
