/*
 * Opens the address stored under the string setting spgestureaddr in the activity's assistSettings
 * through IntentLauncher.startMmpActivity, using the application context and false as the last
 * argument.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;

final class OpenGestureAddressClickListener implements View.OnClickListener {
    final SettingsInputActivity activity;

    OpenGestureAddressClickListener(SettingsInputActivity settingsInputActivity) {
        this.activity = settingsInputActivity;
    }

    public final void onClick(View view) {
        IntentLauncher.startMmpActivity(this.activity.getApplicationContext(), this.activity.assistSettings.getStringSetting("spgestureaddr"), false);
    }
}
