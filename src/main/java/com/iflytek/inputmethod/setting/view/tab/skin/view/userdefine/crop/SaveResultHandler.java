package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.crop;

import android.os.Handler;
import android.os.Message;

/**
 * Receives SaveBitmapTask's result on the main thread: 1 saved, 0 failed.
 */
final class SaveResultHandler extends Handler {
	private final CropActivity activity;

	SaveResultHandler(CropActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.onSaveSucceeded();
		} else if (msg.what == 0) {
			activity.onSaveFailed();
		}
	}
}
