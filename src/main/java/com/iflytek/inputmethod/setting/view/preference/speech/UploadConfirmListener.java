/*
 * Keeps a page and the text captured when the prompt was built, and on any button click passes
 * that text to UserWordPage.uploadWord, which starts an UploadTask.
 */
package com.iflytek.inputmethod.setting.view.preference.speech;

import android.content.DialogInterface;

/**
 * 上传确认
 */
final class UploadConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * @param page page
	 * @param word word
	 */
	UploadConfirmListener(UserWordPage page, String word) {
		this.page = page;
		this.word = word;
	}
	/**
	 * 上传页.
	 */
	final UserWordPage page;
	/**
	 * 词条.
	 */
	final String word;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.uploadWord(word);
	}
}
