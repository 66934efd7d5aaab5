/*
 * Main-looper handler that forwards each message, with its what code, to a BaseDataHandler held
 * through a weak reference, so pending messages do not keep it alive. Once that handler is
 * collected, messages are dropped.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {
	private WeakReference<BaseDataHandler<?, ?, ?>> target;

	public WeakHandler(BaseDataHandler<?, ?, ?> handler) {
		super(Looper.getMainLooper());
		this.target = new WeakReference<BaseDataHandler<?, ?, ?>>(handler);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		BaseDataHandler<?, ?, ?> handler = this.target.get();
		if (handler != null) {
			handler.handleMessage(msg.what, msg);
		}
	}
}
