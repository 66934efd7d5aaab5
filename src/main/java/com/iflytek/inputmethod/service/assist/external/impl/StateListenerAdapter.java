/*
 * Turns a remote ConfigCallback into a local AssistListener. onConnected calls the callback's
 * onFailure and onDisconnected calls its onSuccess, the inverse of ListenerDispatcher's mapping.
 * Remote failures are dropped silently.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.external.remote.AssistListener;
import com.iflytek.inputmethod.service.assist.external.remote.ConfigCallback;

/**
 * 状态监听器适配
 */
final class StateListenerAdapter implements AssistListener {
	final AssistBinder owner;
	final ConfigCallback listener;

	StateListenerAdapter(AssistBinder owner, ConfigCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onConnected() {
		try {
			listener.onFailure();
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onDisconnected() {
		try {
			listener.onSuccess();
		} catch (RemoteException e1) {
		}
	}
}
