/*
 * Opens the website address held in the about_official_website_url string resource through
 * IntentLauncher.startMmpActivity, passing the application context and false as the last argument.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;

import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;

final class OpenWebsiteClickListener implements View.OnClickListener {
    final SettingsAboutActivity activity;

    OpenWebsiteClickListener(SettingsAboutActivity settingsAboutActivity) {
        this.activity = settingsAboutActivity;
    }

    public final void onClick(View view) {
        IntentLauncher.startMmpActivity(this.activity.getApplicationContext(), this.activity.getString(R.string.about_official_website_url), false);
    }
}
