/*
 * Positive-button listener for the declaration dialog from buildAuthDialog; every click is
 * forwarded to the callback's onConfirm, whichever button was pressed.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;

final class AuthDeclClickListener implements DialogInterface.OnClickListener {
	final PromptCallback listener;

	AuthDeclClickListener(PromptCallback callback) {
		listener = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.onConfirm();
	}
}
