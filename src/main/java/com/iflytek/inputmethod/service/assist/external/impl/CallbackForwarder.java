/*
 * Sync listener handed out with each install-state result. It forwards file events to whatever
 * binder its relay currently holds, so once the relay has been released, events are dropped
 * without error.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.sync.SyncListener;

/**
 * 监听回调转发到远程服务
 */
final class CallbackForwarder implements SyncListener {
	final CallbackRelay relay;

	CallbackForwarder(CallbackRelay relay) {
		this.relay = relay;
	}

	@Override
	public void onFileEvent(int event, String packageName, String localName,
			int localVersion) {
		try {
			if (relay.remoteCallback != null) {
				relay.remoteCallback.setStringInt(event, packageName, localName, localVersion);
			}
		} catch (RemoteException e) {
		}
	}
}
