/*
 * Links the declaration dialog's outcome to stored state. onConfirm enables the AssistManager and
 * sets "oem_is_not_show_prompt" to true in both stores. onDismiss sets it to false in both stores
 * and then calls the ActionListener.
 */
package com.iflytek.inputmethod.input.install;

final class AuthDeclListener implements PromptCallback {
	final AuthDeclDialogHelper helper;
	final ActionListener callback;

	AuthDeclListener(AuthDeclDialogHelper helper, ActionListener callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public final void onConfirm() {
		helper.externalCallback.setEnabled(true);
		helper.prefs.setFlag("oem_is_not_show_prompt", true);
		helper.settings.setOemNotShowPrompt(true);
	}

	@Override
	public final void onDismiss() {
		helper.prefs.setFlag("oem_is_not_show_prompt", false);
		helper.settings.setOemNotShowPrompt(false);
		callback.onAction();
	}
}
