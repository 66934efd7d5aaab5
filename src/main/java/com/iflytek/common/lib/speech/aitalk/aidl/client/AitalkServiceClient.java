/*
 * Binds to AitalkService when constructed and forwards each recognition call to the remote
 * IAitalkRecognizer, which AitalkServiceConnection stores once the service connects. Until that
 * happens, or after a disconnect, recognizer is null, so each query returns its fallback of false
 * or -1, while initEngine and destroy send their completion callback straight to the listener.
 * RemoteExceptions are caught and dropped, so a failed remote call also leaves the fallback value
 * in place. unbind releases the binding, and the bound flag keeps it from running twice.
 */
package com.iflytek.common.lib.speech.aitalk.aidl.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkRecognizer;
import com.iflytek.common.lib.speech.aitalk.impl.AitalkService;

/**
 * 绑定AitalkService并将调用转发给远程识别器的客户端；远程调用失败时返回默认值。
 */
public final class AitalkServiceClient {
	private Context context;
	/**
	 * listener and recognizer are package-private so AitalkServiceConnection can set recognizer
	 * and call the listener's bind callbacks.
	 */
	IAitalkListener listener;
	IAitalkRecognizer recognizer;
	boolean bound;
	private ServiceConnection serviceConnection = new AitalkServiceConnection(
			this);

	public AitalkServiceClient(Context context, IAitalkListener listener) {
		this.context = context;
		this.listener = listener;
		// A new instance always has bound false here, so the bind request is always made; bound is
		// set right after the request, whatever bindService returned.
		if (!bound) {
			Intent bindService = new Intent(context, AitalkService.class);
			context.bindService(bindService, serviceConnection,
					Context.BIND_AUTO_CREATE);
			bound = true;
		}
	}

	public final void unbind() {
		// A second unbind does nothing.
		if (bound) {
			context.unbindService(serviceConnection);
			bound = false;
		}
	}

	public final void initEngine(int version, String config, int mode) {
		// Without a connection nothing can reach the engine, so the listener gets onInitFinish
		// with the fixed code 800014 at once. With a connection, the listener is handed to the
		// remote engine, which reports completion itself.
		if (recognizer == null) {
			if (listener != null) {
				try {
					listener.onInitFinish(800014);
				} catch (RemoteException e) {
				}
			}
			return;
		}
		try {
			recognizer.initEngine(version, config, mode, listener);
		} catch (RemoteException e) {
		}
	}

	public final boolean isInited() {
		boolean result = false;
		if (recognizer != null)
			try {
				result = recognizer.isInited();
			} catch (RemoteException e) {
			}
		return result;
	}

	public final int getAitalkSubVersion() {
		int result = -1;
		if (recognizer != null)
			try {
				result = recognizer.getAitalkSubVer();
			} catch (RemoteException e) {
			}
		return result;
	}

	public final boolean loadLibrary(String library) {
		boolean result = false;
		if (recognizer != null)
			try {
				result = recognizer.loadLibrary(library);
			} catch (RemoteException e) {
			}
		return result;
	}

	public final void destroy() {
		// Mirrors initEngine: when not connected, onDestroyFinish is called directly so the
		// completion callback still fires.
		if (recognizer == null) {
			if (listener != null)
				try {
					listener.onDestroyFinish();
				} catch (RemoteException e) {
				}
			return;
		}
		try {
			recognizer.destroy();
		} catch (RemoteException e) {
		}
	}

	/**
	 * remoteListener is passed per call and is separate from the listener given to the
	 * constructor; false means not connected or the remote call threw.
	 */
	public final boolean startTalk(IAitalkListener remoteListener, String grammarId) {
		boolean result = false;
		if (recognizer != null)
			try {
				result = recognizer.startTalk(remoteListener, grammarId);
			} catch (RemoteException e) {
			}
		return result;
	}

	public final void stopTalk() {
		if (recognizer != null)
			try {
				recognizer.stopTalk();
			} catch (RemoteException e) {
			}
	}

	/**
	 * -1 is returned both when not connected and when the remote call throws, so the two cases
	 * look the same to callers.
	 */
	public final int appendData(byte[] data, int length) {
		int result = -1;
		if (recognizer != null)
			try {
				result = recognizer.appendData(data, length);
			} catch (RemoteException e) {
			}
		return result;
	}

	public final int endData() {
		int result = -1;
		if (recognizer != null)
			try {
				result = recognizer.endData();
			} catch (RemoteException e) {
			}
		return result;
	}

	public final void setAitalkParam(int cmd, int data) {
		if (recognizer != null)
			try {
				 recognizer.setAitalkParam(cmd, data);
			} catch (RemoteException e) {
			}
	}

	public final int setRecoMode() {
		int result = -1;
		if (recognizer != null)
			try {
				// The mode is fixed at 2 here; callers cannot choose another value.
				result = recognizer.setAitalkRecoMode(2);
			} catch (RemoteException e) {
			}
		return result;
	}

	public final int addLexicon(String[] lexicons) {
		int result = -1;
		if (recognizer == null)
			return result;
		try {
			result = recognizer.addLexicon(lexicons);
		} catch (Exception e) {
		}
		return result;
	}
}
