/*
 * Moves results from the detail page's service callbacks onto the looper of the thread that built
 * this handler, then applies them to the owning ExpressionDetailView. Basic-info results, local
 * emoji entries and a load-done signal arrive as separate messages, so the view's button state
 * appears only after its ready and infoLoaded flags are both set.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.smartisan.R;

final class DetailHandler extends Handler {

	static final int MSG_BASIC_INFO = 1;
	static final int MSG_BASIC_INFO_ERROR = 2;
	static final int MSG_EMOJI_INFO_LOADED = 3;
	static final int MSG_EMOJI_STATE_CHANGED = 4;
	final ExpressionDetailView owner;

	DetailHandler(ExpressionDetailView owner) {
		this.owner = owner;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
			case MSG_BASIC_INFO:
				owner.onNetInfoLoaded((BasicInfo) msg.obj);
				break;
			case MSG_BASIC_INFO_ERROR:
				owner.showReload();
				ToastUtils.showToastText(owner.context,
						owner.context.getString(R.string.setting_get_skin_fail), true);
				break;
			case MSG_EMOJI_INFO_LOADED: {
				final EmojiConfigItem emojiInfo = (EmojiConfigItem) msg.obj;
				if (emojiInfo != null) {
					final String emojiId = emojiInfo.getEmojiId();
					// Only the entry whose id equals the page's itemId is kept; entries for other
					// packs, or any entry while itemId is null, are dropped.
					if (owner.itemId != null && owner.itemId.equals(emojiId))
						owner.emojiItem = emojiInfo;
				}
				break;
			}
			case MSG_EMOJI_STATE_CHANGED:
				owner.ready = true;
				owner.updateState();
				break;
		}
	}

}
