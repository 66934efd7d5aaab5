/*
 * Opens the handwriting settings screen from the main settings activity on each click.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.view.View;

/**
 * Launches handwriting settings activity
 */
final class WriteSettingsClickListener implements View.OnClickListener {
	final SettingsMainActivity activity;
	
	WriteSettingsClickListener(SettingsMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Launches SettingsWriteActivity
	 */
	@Override
	public final void onClick(View v) {
        // The activity as context keeps the new screen in the same task, with no extra flags.
        Intent launcher = new Intent(activity, SettingsWriteActivity.class);
        activity.startActivity(launcher);
	}
}
