/*
 * Passes redraw requests from the trace drawing to its TraceView: a region redraw is applied
 * directly, while a full redraw goes through the view's handler as a message.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

final class TraceInvalidateListener implements OnInvalidateListener {

	final TraceView traceView;

	TraceInvalidateListener(TraceView traceView) {
		this.traceView = traceView;
	}

	@Override
	public final void onInvalidate(Rect rect) {
		traceView.invalidate(rect);
	}

	@Override
	public final void onInvalidate() {
		traceView.invalidateHandler.sendEmptyMessage(0);
	}

}
