/*
 * Handles a click on the install-location prompt. It opens the settings intent from
 * SdcardInstallPrompt through the dialog host, then posts a toast message (what 5, with the text
 * in obj) to AlertHandler after 500 ms. It relies on launchGuide being non-null, which holds
 * because AlertHandler builds this listener only in that case.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.iflytek.inputmethod.smartisan.R;

final class LocationTipClickListener implements DialogInterface.OnClickListener {
	final DefaultAlertManager manager;

	LocationTipClickListener(DefaultAlertManager owner) {
		manager = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = manager.launchGuide.createSettingsIntent();
		// setFlags replaces any flags the intent already had; NEW_TASK is needed because the
		// context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		manager.dialogHost.launchActivity(intent);

		final Handler handler = manager.getHandler();
		handler.sendMessageDelayed(handler.obtainMessage(
				5,
				manager.context.getString(R.string.tip_change_location_or_reinstall)),
				500L);

	}
}
