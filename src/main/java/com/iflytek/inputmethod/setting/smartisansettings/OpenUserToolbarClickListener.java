/*
 * Click handler that starts SettingsUserDefinedToolbarActivity from the keyboard settings activity
 * with an explicit intent carrying no extras; the view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenUserToolbarClickListener implements View.OnClickListener {
    final SettingsKeyBoardActivity activity;

    OpenUserToolbarClickListener(SettingsKeyBoardActivity settingsKeyBoardActivity) {
        this.activity = settingsKeyBoardActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsUserDefinedToolbarActivity.class);
        this.activity.startActivity(intent);
    }
}
