/*
 * Click handler on the handwriting settings screen that opens SettingsWriteSensitivityActivity
 * through an explicit intent with no extras; the view is ignored.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

final class OpenWriteSensitivityClickListener implements View.OnClickListener {
    final SettingsWriteActivity activity;

    OpenWriteSensitivityClickListener(SettingsWriteActivity settingsWriteActivity) {
        this.activity = settingsWriteActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SettingsWriteSensitivityActivity.class);
        this.activity.startActivity(intent);
    }
}
