/*
 * Finishes the activity behind the page's context when any dialog button is clicked; UserWordPage
 * uses it as the cancel button of its upload prompt.
 */
package com.iflytek.inputmethod.setting.view.preference.speech;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 结束点击
 */
final class FinishClickListener implements DialogInterface.OnClickListener {
	/**
	 * 所在页.
	 */
	final UserWordPage page;
	
	/**
	 * @param page 所在页
	 */
	FinishClickListener(UserWordPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Activity) page.context).finish();
	}
}
