/*
 * Restores all settings through the main activity's static recoverAllSettings once the user
 * confirms.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.DialogInterface;

/**
 * Recover all settings on confirmation
 */
final class RecoverAllConfirmListener implements DialogInterface.OnClickListener {
	final RecoverAllClickListener owner;
	
	RecoverAllConfirmListener(RecoverAllClickListener owner) {
		this.owner = owner;
	}

	/**
	 * Recover all settings
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The activity is reached through the owning click listener.
		SettingsMainActivity.recoverAllSettings(owner.activity);
	}
}
