/*
 * Binder callback holding at most one AssistListener. It forwards remote success to the listener's
 * onDisconnected and failure to its onConnected. With no listener, or after reset or
 * clearListener, events are dropped.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import com.iflytek.inputmethod.service.assist.external.remote.AssistListener;
import com.iflytek.inputmethod.service.assist.external.remote.ConfigCallbackStub;

/**
 * 回调转发
 */
final class ListenerDispatcher extends ConfigCallbackStub {
	private AssistListener listener;
	
	public void setListener(AssistListener listener) {
		this.listener = listener;
	}

	public void clearListener(AssistListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}
	
	public void reset() {
		this.listener = null;
	}
	
	@Override
	public void onSuccess() {
		if (listener != null) {
			listener.onDisconnected();
		}
	}
	
	@Override
	public void onFailure() {
		if (listener != null) {
			listener.onConnected();
		}
	}
}
