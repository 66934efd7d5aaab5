/*
 * Click handler on the handwriting settings screen that starts SettingsKeyBoardWriteActivity with
 * an explicit intent carrying no extras; the view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenKeyBoardWriteClickListener implements View.OnClickListener {
    final SettingsWriteActivity activity;

    OpenKeyBoardWriteClickListener(SettingsWriteActivity settingsWriteActivity) {
        this.activity = settingsWriteActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsKeyBoardWriteActivity.class);
        this.activity.startActivity(intent);
    }
}
