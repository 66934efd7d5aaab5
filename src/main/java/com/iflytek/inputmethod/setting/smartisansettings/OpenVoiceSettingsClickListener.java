/*
 * Click handler on the main settings screen that starts SettingsVoiceActivity with an explicit
 * intent carrying no extras; the clicked view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenVoiceSettingsClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    OpenVoiceSettingsClickListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsVoiceActivity.class);
        this.activity.startActivity(intent);
    }
}
