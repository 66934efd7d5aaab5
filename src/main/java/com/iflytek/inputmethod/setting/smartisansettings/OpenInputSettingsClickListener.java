/*
 * Click handler on the main settings screen that starts SettingsInputActivity with an explicit
 * intent carrying no extras; the clicked view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenInputSettingsClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    OpenInputSettingsClickListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsInputActivity.class);
        this.activity.startActivity(intent);
    }
}
