/*
 * PopupWindow that also stores an integer offset set by callers.
 */
package com.iflytek.inputmethod.setting.base.popup;

import android.content.Context;
import android.widget.PopupWindow;

public final class OffsetPopupWindow extends PopupWindow {
	private int offset;

	public OffsetPopupWindow(Context context) {
		super(context);
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}
}
