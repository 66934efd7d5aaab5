/*
 * Android service that hands out a recognizer binder and forwards every RecognizerListener
 * callback to the remote listener held in remoteService. Each callback maps to a single notify
 * call. A RemoteException is logged only in debug mode and otherwise swallowed, so the failure
 * never reaches the recognizer. remoteService must be assigned before any callback fires, since
 * each callback dereferences it. Destroying the service also ends its whole process.
 */
package com.iflytek.common.lib.speech.msc.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.common.lib.speech.msc.ipc.MscListener;
import com.iflytek.common.lib.speech.msc.ipc.MscRecognizerStub;
import com.iflytek.common.lib.speech.msc.listener.RecognizerListener;
import com.iflytek.common.util.log.DebugLog;

public class MscService extends Service implements RecognizerListener {
	
	/**
	 * Created with this service so the proxy can reach it, and the same instance is returned to
	 * every binding client.
	 */
	public final MscRecognizerStub binder = new ServiceRecognizerProxy(this);
	
	MscRecognizer recognizer;
	MscListener remoteService;
	
	@Override
	public IBinder onBind(Intent intent) {
		DebugLog.debug("MscService", "Bind MscService!");
		return binder;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After the normal teardown the process exits, so nothing held in it outlives the service.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public final void onError(int error) {
		try {
			remoteService.notifyEvent(error);
		} catch (RemoteException e) {
			if (DebugLog.isDebugging()) {
				DebugLog.debug("MscService", "onError RemoteException", e);
			}
		}
	}
	
	@Override
	public final void onAudioData(byte[] buffer, boolean isLast) {
		try {
			remoteService.notifyData(buffer, isLast);
		} catch (RemoteException e) {
			if (DebugLog.isDebugging()) {
				DebugLog.debug("MscService", "onResult RemoteException", e);
			}
		}
	}
	
	@Override
	public final boolean isReady() {
		// The method answers false when the remote side cannot be reached.
		boolean b = false;
		try {
			b = remoteService.isActive();
		} catch (RemoteException e) {
			if (DebugLog.isDebugging()) {
				DebugLog.debug("MscService", "onGetResultMaybeTimeOut RemoteException", e);
			}
		}
		return b;
	}
	
	@Override
	public final void onPartialResult(String results) {
		try {
			remoteService.notifyResult(results);
		} catch (RemoteException e) {
			if (DebugLog.isDebugging()) {
				DebugLog.debug("MscService", "onContactGrammarID RemoteException", e);
			}
		}
		
	}
	
	@Override
	public final void onBegin() {
		try {
			remoteService.notifyEnd();
		} catch (RemoteException e) {
			if (DebugLog.isDebugging()) {
				DebugLog.debug("MscService", "onSessionBegin RemoteException", e);
			}
		}
		
	}
	
	@Override
	public final void onProgress(int volume, int dataLen) {
		try {
			remoteService.notifyProgress(volume, dataLen);
		} catch (RemoteException e) {
			if (DebugLog.isDebugging()) {
				DebugLog.debug("MscService", "setLastTrafficFlow RemoteException", e);
			}
		}
	}
	
	@Override
	public final void onFinalResult(String message) {
		try {
			remoteService.notifyMessage(message);
		} catch (RemoteException e) {
			if (DebugLog.isDebugging()) {
				DebugLog.debug("MscService", "onSessionEnd RemoteException", e);
			}
		}
	}
}
