/*
 * On click, opens the gesture help page by passing the anchor "#gesture" under extra_web_link to
 * SettingLauncher with the code 4864, using the application context.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.View;

import com.iflytek.inputmethod.setting.SettingLauncher;

final class GestureHelpClickListener implements View.OnClickListener {
    final SettingsWriteActivity activity;

    GestureHelpClickListener(SettingsWriteActivity settingsWriteActivity) {
        this.activity = settingsWriteActivity;
    }

    public final void onClick(View view) {
        // A new Bundle is built on each click, so no extras carry over between launches.
        Bundle bundle = new Bundle();
        bundle.putString("extra_web_link", "#gesture");
        SettingLauncher.launch(this.activity.getApplicationContext(), bundle, 4864);
    }
}
