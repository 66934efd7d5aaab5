/*
 * Click handler that starts SettingsCircumscribedKeyboardActivity from the input settings activity
 * with an explicit intent that carries no extras.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenCircumscribedKeyboardClickListener implements View.OnClickListener {
    final SettingsInputActivity activity;

    OpenCircumscribedKeyboardClickListener(SettingsInputActivity settingsInputActivity) {
        this.activity = settingsInputActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsCircumscribedKeyboardActivity.class);
        this.activity.startActivity(intent);
    }
}
