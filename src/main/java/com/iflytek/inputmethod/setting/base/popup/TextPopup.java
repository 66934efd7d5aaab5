/*
 * BasePopup whose content is white 18 sp centred text inside a LinearLayout with a background
 * drawable, with the text inset by DIP_30 on every side. setText changes the text.
 */
package com.iflytek.inputmethod.setting.base.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

public final class TextPopup extends BasePopup {
	protected TextView text;

	public TextPopup(Context context) {
		super(context);
		int dimension;
		// The base constructor leaves contentView null, so this branch always runs and text is set
		// before any setText call.
		if (contentView == null) {
			TextView textView = new TextView(context);
			dimension = (int) context.getResources().getDimension(R.dimen.DIP_30);
			LinearLayout wrapLayout = new LinearLayout(context);
			wrapLayout.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayoutParams.leftMargin = dimension;
			linearLayoutParams.topMargin = dimension;
			linearLayoutParams.bottomMargin = dimension;
			linearLayoutParams.rightMargin = dimension;
			textView.setLayoutParams(linearLayoutParams);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			wrapLayout.addView(textView);
			wrapLayout.setBackgroundResource(R.drawable.setting_hotwords_update_pop_bg);
			// BasePopup.show installs this view into the window when the window has no content
			// yet.
			contentView = wrapLayout;
			text = textView;
		}
	}

	public final void setText(String s) {
		text.setText(s);
	}
}
