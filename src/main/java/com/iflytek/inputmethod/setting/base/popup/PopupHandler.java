/*
 * Runs the messages BasePopup posts, on the handler's thread. DISMISS_WHAT dismisses the owner,
 * and SHOW_WHAT shows its window at the stored placement unless it was dismissed. Other codes are
 * ignored.
 */
package com.iflytek.inputmethod.setting.base.popup;

import android.os.Handler;
import android.os.Message;

final class PopupHandler extends Handler {
	final static int DISMISS_WHAT = 1;

	final static int SHOW_WHAT = 2;

	final BasePopup owner;

	PopupHandler(BasePopup owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case DISMISS_WHAT:
			owner.dismissNow();
			break;
		case SHOW_WHAT:
			if (!owner.dismissed) {
				owner.popupWindow.showAtLocation(owner.anchor, owner.gravity, owner.xOffset, owner.yOffset);
			}
			break;
		default:
			break;
		}
	}
}
