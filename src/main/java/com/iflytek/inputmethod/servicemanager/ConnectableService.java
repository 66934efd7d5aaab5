/*
 * Reference-counted service bound to a remote binder: initialize connects once, setEnabled records
 * the state and tells listeners of each change, and destroy disconnects and clears binder and
 * listeners.
 */
package com.iflytek.inputmethod.servicemanager;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可连接的服务 <br>
 * 
 */
public abstract class ConnectableService extends ReferenceCounted {
	private boolean initialized;

	IBinder binder;

	public synchronized boolean isConnected() {
		if (connected) {
			// A dead binder counts as a lost connection: listeners get onDisconnected and, if
			// still initialized, connect is called again before the state is returned.
			if (binder != null && !binder.isBinderAlive()) {
				binder = null;
				setEnabled(false);
				if (initialized)
					connect();
			}
		}

		return connected;
	}

	private boolean connected;

	synchronized void setEnabled(boolean c) {
		if (connected != c) {
			connected = c;
			if (listeners != null) {
				// Iterates a copy so a listener may add or remove listeners from inside its
				// callback.
				for (ConnectionListener listener : new ArrayList<ConnectionListener>(listeners)) {
					if (listener != null) {
						if (c)
							listener.onConnected();
						else
							listener.onDisconnected();
					}
				}
			}
		}
	}

	protected abstract void connect();

	protected abstract void disconnect();

	public final void initialize() {
		if (!initialized) {
			connect();
			initialized = true;
		}
	}

	public final void destroy() {
		if (initialized) {
			initialized = false;
			// Cleared directly, so listeners get no onDisconnected here.
			connected = false;
			disconnect();
			binder = null;
			listeners = null;
		}
	}

	private List<ConnectionListener> listeners;

	/**
	 * add ConnectionListener
	 * 
	 * @param listener
	 */
	public final synchronized void addListener(ConnectionListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<ConnectionListener>();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		// A listener added while connected gets onConnected at once, even when it was already
		// registered.
		if (isConnected())
			listener.onConnected();
	}

	/**
	 * remove listener
	 * 
	 * @param listener
	 */
	public final synchronized void removeListener(ConnectionListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	protected abstract void onBinderConnected();
}
