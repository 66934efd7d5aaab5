/*
 * Click handler on the main settings screen that opens SettingsKeyBoardActivity through an
 * explicit intent with no extras; the clicked view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenKeyBoardSettingsClickListener implements View.OnClickListener {
    final SettingsMainActivity activity;

    OpenKeyBoardSettingsClickListener(SettingsMainActivity settingsMainActivity) {
        this.activity = settingsMainActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsKeyBoardActivity.class);
        this.activity.startActivity(intent);
    }
}
