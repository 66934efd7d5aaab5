/*
 * Click handler on the input settings screen that opens SettingsVaguePinyinActivity with an
 * explicit intent carrying no extras; the clicked view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenVaguePinyinClickListener implements View.OnClickListener {
    final SettingsInputActivity activity;

    OpenVaguePinyinClickListener(SettingsInputActivity settingsInputActivity) {
        this.activity = settingsInputActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsVaguePinyinActivity.class);
        this.activity.startActivity(intent);
    }
}
