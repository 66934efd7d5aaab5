/*
 * Bridges Android's ServiceConnection to a ConnectableService, storing or clearing its binder and
 * connection state.
 */
package com.iflytek.inputmethod.servicemanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class ServiceConnectionAdapter implements ServiceConnection {
	final ConnectableService service;

	protected ServiceConnectionAdapter(ConnectableService service) {
		this.service = service;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service.onBinderConnected();
		service.binder = binder;
		onConnected(binder);
		// Listeners are told only after the subclass's onConnected has the binder; on disconnect
		// they are told before onDisconnected.
		service.setEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void onServiceDisconnected(ComponentName name) {
		service.binder = null;
		service.setEnabled(false);
		onDisconnected();
	}

	protected abstract void onDisconnected();

	protected abstract void onConnected(IBinder binder);
}
