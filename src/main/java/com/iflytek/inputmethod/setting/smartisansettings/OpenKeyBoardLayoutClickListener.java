/*
 * Click handler that starts SettingsKeyBoardLayoutActivity from the keyboard settings activity
 * with an explicit intent carrying no extras; the clicked view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenKeyBoardLayoutClickListener implements View.OnClickListener {
    final SettingsKeyBoardActivity activity;

    OpenKeyBoardLayoutClickListener(SettingsKeyBoardActivity settingsKeyBoardActivity) {
        this.activity = settingsKeyBoardActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsKeyBoardLayoutActivity.class);
        this.activity.startActivity(intent);
    }
}
