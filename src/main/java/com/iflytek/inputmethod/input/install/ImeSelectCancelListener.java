/*
 * Cancel listener for the input-method chooser that SwitchImeClickListener shows; backing out of
 * it calls refreshCandidates on the manager's ImeCallback.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

final class ImeSelectCancelListener implements DialogInterface.OnCancelListener {
	final DefaultAlertManager manager;

	ImeSelectCancelListener(DefaultAlertManager owner) {
		manager = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		manager.inputController.refreshCandidates();
	}
}
