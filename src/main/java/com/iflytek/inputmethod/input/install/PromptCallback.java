/*
 * Receives a prompt's outcome: the listeners here call onConfirm for the positive button and
 * onDismiss for every other exit.
 */
package com.iflytek.inputmethod.input.install;

public interface PromptCallback {
	void onDismiss();
	void onConfirm();
}
