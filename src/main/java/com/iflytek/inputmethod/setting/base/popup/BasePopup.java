/*
 * Shows a transparent, wrap-content PopupWindow centred over an anchor and dismisses it after
 * duration milliseconds. show records the placement, then posts a show message and a timed dismiss
 * message to a PopupHandler. When the show message runs, the handler reads anchor, gravity and
 * offsets from this object, and it skips showing if dismissed is set. hide dismisses at once.
 */
package com.iflytek.inputmethod.setting.base.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.common.util.device.PopupWindowCompat;

public class BasePopup {
	protected Context context;

	protected PopupWindow popupWindow;

	protected long duration = 3000L;

	protected boolean outsideTouchable = true;

	protected View contentView;

	protected PopupHandler handler;

	View anchor;

	int gravity;

	int xOffset;

	int yOffset;

	/**
	 * Set by each dismiss and read when the show message runs, so a show still queued after a hide
	 * does nothing.
	 */
	boolean dismissed = false;

	public BasePopup(Context context) {
		this(context, (byte) 0);
	}

	private BasePopup(Context context, byte flag) {
		this.context = context;
		contentView = null;
		initPopup();
	}

	public final void show(View anchor) {
		if (contentView != null && popupWindow.getContentView() == null) {
			View view = contentView;
			if (popupWindow == null) {
				initPopup();
			}
			popupWindow.setContentView(view);
		}
		this.anchor = anchor;
		gravity = Gravity.CENTER;
		xOffset = 0;
		yOffset = 0;
		// This call recreates the handler if cancelTimer cleared it, so the posts below have a
		// handler to go to.
		initPopup();
		// Showing is posted as a message instead of done at once, so a hide before it runs cancels
		// it through dismissed.
		handler.sendMessageDelayed(handler.obtainMessage(PopupHandler.SHOW_WHAT), 0L);
		handler.sendMessageDelayed(handler.obtainMessage(PopupHandler.DISMISS_WHAT), duration);
	}

	public final void hide() {
		dismissNow();
	}

	public final void cancelTimer() {
		if (handler != null) {
			handler.removeMessages(PopupHandler.DISMISS_WHAT);
			handler = null;
		}
	}

	final void dismissNow() {
		dismissed = true;
		popupWindow.dismiss();
	}

	/**
	 * Builds the window only once and the handler only when it is absent, so repeated calls keep
	 * the existing ones.
	 */
	private void initPopup() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			PopupWindowCompat.fixScrollListenerLeak(popupWindow);
			if (outsideTouchable) {
				popupWindow.setOutsideTouchable(true);
			}

			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			popupWindow.setClippingEnabled(false);
			popupWindow.setAnimationStyle(0);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		if (handler == null) {
			handler = new PopupHandler(this);
		}
	}
}
