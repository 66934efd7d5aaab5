/*
 * When clicked, closes the guide through the panel's listener, the same as the known button does.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.view.View;

final class LikeButtonListener implements View.OnClickListener {

	final GuidePanel panel;

	LikeButtonListener(GuidePanel panel) {
		this.panel = panel;
	}

	/**
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public final void onClick(View v) {
		panel.listener.close();
	}

}
