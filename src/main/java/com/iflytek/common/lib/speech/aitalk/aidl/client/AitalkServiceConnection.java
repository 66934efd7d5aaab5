/*
 * Connects the Android binding callbacks to AitalkServiceClient. On connect it wraps the binder as
 * an IAitalkRecognizer, stores it in the client and then calls the listener's onBind. On
 * disconnect it clears the recognizer, so client calls fall back to their defaults, and then calls
 * onUnBind. RemoteExceptions from the listener are ignored.
 */
package com.iflytek.common.lib.speech.aitalk.aidl.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkRecognizer;
import com.iflytek.common.util.log.DebugLog;

/**
 * Writes the client's package-private recognizer field directly.
 */
final class AitalkServiceConnection implements ServiceConnection{
	final AitalkServiceClient client;
	
	AitalkServiceConnection(AitalkServiceClient client) {
		super();
		this.client = client;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		DebugLog.debug("IME_AitalkRecognizerImpl", "onServiceConnected");
		// asInterface returns the local object when the service runs in the same process and a
		// proxy otherwise.
		client.recognizer = IAitalkRecognizer.Stub.asInterface(service);
		if (client.listener != null) {
			try {
				client.listener.onBind();
			} catch (RemoteException e) {
			}
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		DebugLog.debug("IME_AitalkRecognizerImpl", "onServiceDisconnected");
		// Cleared before onUnBind so the listener already sees the client as disconnected.
		client.recognizer = null;
		if (client.listener != null) {
			try {
				client.listener.onUnBind();
			} catch (RemoteException e) {
			}
		}
	}

}
