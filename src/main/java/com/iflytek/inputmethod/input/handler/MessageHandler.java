/*
 * Handler for which message 0 makes the owning CandidateCycler stop cycling on the handler's
 * thread; other messages are ignored.
 */
package com.iflytek.inputmethod.input.handler;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

	private final CandidateCycler owner;

	MessageHandler(CandidateCycler candidateCycler) {
		owner = candidateCycler;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			owner.stopCycling();
			break;
		default:
			break;
		}
	}
}
