/*
 * Uploads text from the personal-word page as a word list. onPreExecute shows a progress dialog.
 * doInBackground keeps only the Chinese characters of each line and adds them to the dictionary
 * service. onPostExecute then swaps the progress dialog for a result message. The result code is 0
 * when the add succeeded, 1 when it failed, and 2 when there were no usable characters or the
 * service was absent or disconnected. Both UI steps replace page.dialog after dismissing the old
 * one, so the page tracks a single dialog.
 */
package com.iflytek.inputmethod.setting.view.preference.speech;

import android.content.DialogInterface;

import com.iflytek.common.thread.AsyncJob;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 异步上传操作
 */
final class UploadTask extends AsyncJob {
	/**
	 * 所在界面.
	 */
	final UserWordPage page;	
	/**
	 * @param page 所在界面
	 */
	UploadTask(UserWordPage page) {
		this.page = page;
	}
	@Override
	protected Object doInBackground(Object[] arguments) {
		int result = 2;
		// Exactly one string is expected; any other shape skips all work and returns 2.
		String[] temps = (String[]) arguments;
		if (temps != null && temps.length == 1) {
			String rawText = temps[0];		
			String[] lines = rawText.split("\n");
			ArrayList<String> words = new ArrayList<String>();
			StringBuilder word = new StringBuilder();
			StringBuilder lexicon = new StringBuilder();
			// Example: "ab中文\n\n12词" yields words [中文, 词] and lexicon "中文\n词\n"; empty lines and
			// lines with no Chinese characters add nothing.
			for (String line : lines) {
				if (line != null && line.length() > 0) {
					// The builder is reused across lines, so it is cleared before each one.
					word.delete(0, word.length());
					// 只保留汉字
					for (int i = 0; i < line.length(); i++) {
						char c = line.charAt(i);
						if (c >= '\u4E00' && c <= '\u9FBB') {
							word.append(c);
						}
					}
					if (word.length() > 0) {
						lexicon.append(word);
						lexicon.append('\n');
						words.add(word.toString());
					}
				}
			}
			if (!words.isEmpty()) {
				result = 2;
				if (page.dictService != null
						&& page.dictService.isConnected()) {
					String dictName = page.context.getString(R.string.setting_speech_personal_dictionary);
					String[] array = words.toArray(new String[0]);
					boolean success = page.dictService.addStrings(dictName,
							array);
					TreeMap<String, String> logMap = new TreeMap<String, String>();
					logMap.put("opcode", "FT25005");
					if (success) {
						logMap.put("d_upload", "1");
						result = 0;
					} else {
						logMap.put("d_upload", "0");
						result = 1;
					}
					if (page.logService.isConnected()) {
						LogSink logger = page.logService.getLogger();
						if (logger != null) {
							logger.recordMap(1, logMap);
						}
					}			
				}
				page.dictService.selectItem(lexicon.toString());
			}
			// Storing the raw text, not the filtered words, lets UserWordPage.onKey skip its
			// prompt while the field still holds exactly this text.
			page.setPendingWord(rawText);
		}
		return result;
	}
	@Override
	public void onPostExecute(Object resultO) {
		Integer result = (Integer) resultO;
		// Skipped once UserWordPage.onDestroy has set destroyed, so no result dialog appears for a
		// torn-down page.
		if (!page.destroyed) {
			page.dismissDialog();
			String message;
			if (result == 0) {
				message = page.context.getString(R.string.setting_speech_upload_dict_succeed_tip);
			} else if (result == 2) {
				message = page.context.getString(R.string.setting_speech_upload_dict_invalid_tip);
			} else {
				message = page.context.getString(R.string.setting_speech_upload_dict_failed_tip);
			}
			String title = page.context.getString(R.string.setting_speech_personal_dictionary);
			String buttonText = page.context.getString(R.string.button_text_confirm);
			page.dialog = DialogUtils.createMessageDialog(
					page.context, title, message, buttonText);
			page.dialog.show();
		}
	}
	@Override
	protected void onPreExecute() {
		page.dismissDialog();
		String title = page.context.getString(R.string.setting_speech_personal_dictionary);
		String message = page.context.getString(R.string.setting_speech_upload_dict_waiting_tip);
		// CHECKSTYLE:OFF
		page.dialog = DialogUtils.createProgressDialog(page.context, title, message,
				(DialogInterface.OnCancelListener) null, (String) null);
		// CHECKSTYLE:ON
		page.dialog.show();
	}
}
