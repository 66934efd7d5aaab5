/*
 * Feeds binding events into ExternalAssistManager. On connect it stores the binder as
 * remoteService and re-registers whatever relay or log listener the manager already holds. On
 * disconnect it has the manager release its helpers first, and only then drops the binder.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.external.remote.AssistBinderStub;
import com.iflytek.inputmethod.servicemanager.ServiceConnectionAdapter;

/**
 * 服务连接实现
 */
final class AssistConnection extends ServiceConnectionAdapter {
	
	final ExternalAssistManager owner;
	
	AssistConnection(ExternalAssistManager boss) {
		super(boss);
		this.owner = boss;
	}
	
	@Override
	protected void onConnected(IBinder service) {
		// Assigned first, because both registrations below call through remoteService.
		owner.remoteService = AssistBinderStub.asInterface(service);
		try {
			if (owner.callbackRelay != null) {
				owner.callbackRelay.setRemoteCallback(owner.remoteService);
				owner.remoteService.registerMainListener(owner.callbackRelay);
			}
		} catch (RemoteException e1) {
		}
		// A separate try block, so a failed relay registration still lets the log listener
		// register.
		try {
			if (owner.callbackStub != null) {
				owner.remoteService.registerLogListener(owner.callbackStub);
			}
		} catch (RemoteException e1) {
		}
	}

	@Override
	protected void onDisconnected() {
		owner.releaseServices();
		owner.remoteService = null;
	}
}
