/*
 * Click handler that opens SettingsDoublePinyinActivity from the input settings screen using an
 * explicit intent with no extras; the clicked view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenDoublePinyinClickListener implements View.OnClickListener {
    final SettingsInputActivity activity;

    OpenDoublePinyinClickListener(SettingsInputActivity settingsInputActivity) {
        this.activity = settingsInputActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsDoublePinyinActivity.class);
        this.activity.startActivity(intent);
    }
}
