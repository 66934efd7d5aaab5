/*
 * Click handler on the handwriting settings screen that starts SettingsPortraitWriteActivity
 * through an explicit intent with no extras; the view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenPortraitWriteClickListener implements View.OnClickListener {
    final SettingsWriteActivity activity;

    OpenPortraitWriteClickListener(SettingsWriteActivity settingsWriteActivity) {
        this.activity = settingsWriteActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsPortraitWriteActivity.class);
        this.activity.startActivity(intent);
    }
}
