/*
 * Passes replayed touch events, sent as message 1, to the guide panel on the handler's thread,
 * then recycles them.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

final class TouchDispatchHandler extends Handler {

	final HcrDemoViewActivity activity;

	TouchDispatchHandler(HcrDemoViewActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 1: {
			final MotionEvent me = (MotionEvent) message.obj;

			if (activity.guidePanel != null) {
				activity.guidePanel.dispatchTouch(me);
			}

			// The event is recycled even when there is no panel, because the replay thread does
			// not use it after sending.
			me.recycle();
		}

		}
	}
}
