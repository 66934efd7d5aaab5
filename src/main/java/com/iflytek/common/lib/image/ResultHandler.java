package com.iflytek.common.lib.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler of loading result. This handler is always running on UI thread.
 */
public final class ResultHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The weak reference lets a loader be collected while messages are queued. Results for a
		// collected loader are dropped.
		if (loaderRef.get() != null) {
			AbstractImageLoader.deliverResult((LoadResult) msg.obj);
		}
	}

	private WeakReference<AbstractImageLoader> loaderRef;

	/**
	 * Constructor with the loader given.
	 * 
	 * @param loader
	 *            The file loader that owns the handler
	 */
	public ResultHandler(AbstractImageLoader loader) {
		// Main looper, so handleMessage runs on the UI thread.
		super(Looper.getMainLooper());

		loaderRef = new WeakReference<AbstractImageLoader>(loader);
	}
}
