/*
 * Holds an action blocked behind the authorization dialog; confirming re-dispatches it through
 * dispatchEvent without the block check, and dismissing drops it.
 */
package com.iflytek.inputmethod.input.handler;

import com.iflytek.inputmethod.input.install.PromptCallback;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;

final class PendingAction implements PromptCallback {

	private final InputDispatcher owner;
	private final KeyAction event;

	PendingAction(InputDispatcher inputDispatcher, KeyAction keyAction) {
		owner = inputDispatcher;
		event = keyAction;
	}

	@Override
	public final void onConfirm() {
		owner.dispatchEvent(event);
	}

	@Override
	public final void onDismiss() {
	}
}
