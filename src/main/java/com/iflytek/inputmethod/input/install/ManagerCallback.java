/*
 * ActionListener that refreshes candidates through the manager's ImeCallback; AlertHandler passes
 * it to the declaration dialog, whose dismissal ends here.
 */
package com.iflytek.inputmethod.input.install;

final class ManagerCallback implements ActionListener {
	final DefaultAlertManager manager;

	ManagerCallback(DefaultAlertManager owner) {
		manager = owner;
	}

	@Override
	public final void onAction() {
		manager.inputController.refreshCandidates();
	}
}
