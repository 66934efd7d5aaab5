/*
 * Redraws the whole trace view on the handler's thread whenever any message arrives, whatever its
 * what value.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.os.Handler;
import android.os.Message;

final class TraceInvalidateHandler extends Handler {

	final TraceView view;
	
	TraceInvalidateHandler(TraceView view) {
		this.view = view;
	}

	public final void handleMessage(Message msg) {
		view.invalidateView();
	}
}
