/*
 * Opens the about screen on each click by starting SettingsAboutActivity from the parent settings
 * activity.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

/**
 * About listener
 */
final class AboutClickListener implements View.OnClickListener {
	/**
	 * Parent activity
	 */
	final SettingsMainActivity activity;
	
	AboutClickListener(SettingsMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Launch about activity
	 * @see SettingsAboutActivity
	 */
	@Override
	public final void onClick(View v) {
        // The activity doubles as the context, so no new-task flag is needed to start the screen.
        Intent launcher = new Intent(activity, SettingsAboutActivity.class);
        activity.startActivity(launcher);
	}
}
