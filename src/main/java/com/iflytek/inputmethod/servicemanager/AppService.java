/*
 * App-wide service whose start and stop hooks are guarded by a started flag, so repeated calls run
 * them once per cycle; stop runs onStop then onDestroy.
 */
package com.iflytek.inputmethod.servicemanager;

import android.content.Context;

public abstract class AppService extends ReferenceCounted {

	private volatile boolean started;

	final void start(Context context) {
		if (!started) {
			started = true;
			onStart(context);
		}
	}

	final void stop() {
		if (started) {
			started = false;
			onStop();
			onDestroy();
		}
	}

	protected abstract void onStart(Context context);

	protected abstract void onDestroy();

	public abstract void onStop();
}
