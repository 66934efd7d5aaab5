/*
 * Finishes the activity behind the page's context when a dialog is cancelled; UserWordPage
 * attaches it to the prompt about text it has not uploaded.
 */
package com.iflytek.inputmethod.setting.view.preference.speech;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 结束取消
 */
final class FinishCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * 所在界面.
	 */
	final UserWordPage page;
	/**
	 * @param page 所在界面
	 */
	FinishCancelListener(UserWordPage page) {
		this.page = page;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		((Activity) page.context).finish();
	}
}
