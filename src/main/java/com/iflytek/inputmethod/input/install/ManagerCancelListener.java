/*
 * Cancel listener for the piracy dialog built in AlertHandler; cancelling it calls
 * refreshCandidates on the manager's ImeCallback.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

final class ManagerCancelListener implements DialogInterface.OnCancelListener {
	final DefaultAlertManager manager;

	ManagerCancelListener(DefaultAlertManager owner) {
		manager = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		manager.inputController.refreshCandidates();
	}
}
