/*
 * Shows a short text tip near the bottom of the anchor's window and hides it later. showText
 * builds the window and text view on its first call and shows the tip if it is not already
 * showing. scheduleDismiss posts a message to a TipHandler, which calls dismiss after 1500 ms.
 */
package com.iflytek.inputmethod.setting.base.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

public final class TipPopup {
	private Handler handler = new TipHandler(this);

	private Context context;

	private View anchor;

	private OffsetPopupWindow popup;

	public TipPopup(Context context, View view) {
		this.context = context;
		anchor = view;
	}

	/**
	 * The text is set only when the window is built, so later calls with another resId still show
	 * the first text.
	 */
	public final void showText(int resId) {
		if (popup == null) {
			TextView textView = new TextView(context);
			textView.setBackgroundResource(R.drawable.setting_toast_pop_bg);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(15F);
			// Padding is in raw pixels, 20 left and right and 8 top and bottom, unlike the DIP
			// dimension used for placement.
			textView.setPadding(20, 8, 20, 8);
			textView.setText(resId);
			popup = new OffsetPopupWindow(context);
			popup.setOffset(PopupConstants.TIP_OFFSET);
			popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			popup.setBackgroundDrawable(null);
			popup.setFocusable(false);
			popup.setOutsideTouchable(true);
			popup.setContentView(textView);
			popup.setClippingEnabled(false);
			popup.setAnimationStyle(0);
		}
		if (!popup.isShowing()) {
			int dip67 = (int) context.getResources().getDimension(R.dimen.DIP_67);
			// The y value lifts the tip DIP_67 above the bottom edge.
			popup.showAtLocation(anchor, Gravity.BOTTOM, 0, dip67);
		}
	}

	public final void scheduleDismiss() {
		handler.sendEmptyMessageDelayed(0, 1500L);
	}

	public final void dismiss() {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			}
		}
	}
}
