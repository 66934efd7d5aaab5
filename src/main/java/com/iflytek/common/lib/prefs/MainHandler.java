/*
 * Main-thread handler that turns each message into a WriteToDiskTask on the owner's executor. It
 * holds the owner weakly, so a message still pending after the owner is collected does nothing.
 */
package com.iflytek.common.lib.prefs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class MainHandler extends Handler {
	private WeakReference<AsyncSharedPreferences> owner;

	public MainHandler(AsyncSharedPreferences prefs) {
		super(Looper.getMainLooper());
		owner = new WeakReference<AsyncSharedPreferences>(prefs);
	}

	@Override
	public final void handleMessage(Message message) {

		AsyncSharedPreferences prefs = owner.get();
		if (prefs != null) {
			WriteToDiskTask writeToDiskRunnable = new WriteToDiskTask(prefs);
			prefs.executor.execute(writeToDiskRunnable);
		}

	}

}
