/*
 * Click handler that closes the settings activity passed at construction by calling its finish
 * method; the clicked view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
    final SettingsBaseActivity activity;

    FinishActivityClickListener(SettingsBaseActivity settingsBaseActivity) {
        this.activity = settingsBaseActivity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
