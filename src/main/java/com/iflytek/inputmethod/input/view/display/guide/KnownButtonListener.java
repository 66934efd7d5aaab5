/*
 * When clicked, closes the guide through the panel's listener, which finishes the host activity.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.view.View;

final class KnownButtonListener implements View.OnClickListener {

	final GuidePanel panel;

	KnownButtonListener(GuidePanel panel) {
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
