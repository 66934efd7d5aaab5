/*
 * Dismisses its TipPopup on any message, whatever its code.
 */
package com.iflytek.inputmethod.setting.base.popup;

import android.os.Handler;
import android.os.Message;

final class TipHandler extends Handler {
	final TipPopup owner;

	TipHandler(TipPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		owner.dismiss();
	}
}
