/*
 * Refreshes the style-1 download dialog's text from its progress bar: a size line such as
 * 2.44K/4.88K and a bold percentage. It reads the dialog's bar, formatter and views directly, so
 * it works only after onCreate has inflated the style-1 layout.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.iflytek.common.util.log.DebugLog;

/**
 * 进度条消息回调处理类
 */
final class ProgressUpdateHandler extends Handler {
	private final DownloadProgressDialog outer;

	/**
	 * 构造函数
	 * @param outer 所属的下载进度对话框
	 */
	ProgressUpdateHandler(DownloadProgressDialog outer) {
		this.outer = outer;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		int progress = outer.progressBar.getProgress();
		int max = outer.progressBar.getMax();
		DebugLog.debug(DownloadProgressDialog.LOG_TAG, 
				"max = " + max + ",progress = " + progress);
		
		String format = "";
		double n = 0;
		char unit = 'K';
		
		// max picks the unit: below 10 uses bytes, below 1048576 kilobytes, else megabytes.
		// Progress 2500 of max 5000 gives 2.44K/4.88K, and a max of 0 leaves the text empty.
		// String.format uses the default locale's decimal separator.
		if (max == 0) {
			format = "";
		} else {
			if (max < 10) {
				n = 1.0;
				unit = 'B';
			} else if (max < 1048576) {
				n = 1024.0;
				unit = 'K';
			} else {
				n = 1048576.0;
				unit = 'M';
			}
			format = "%.2f" + unit + "/%.2f" + unit;
			format = String.format(format, (progress / n), (max / n));
		}

		outer.progressNumberView.setText(format);

		if (outer.percentFormat != null) {
			// A max of 0 shows 0% and skips the division. Otherwise progress 1 of 4 is formatted
			// as 25% and made bold across the whole string.
			if (max == 0) {
				outer.progressPercentView.setText("0%");
			} else {
				SpannableString tmp = new SpannableString(
						outer.percentFormat.format(progress / (double) max));
				tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				outer.progressPercentView.setText(tmp);
			}
		} else {
			outer.progressPercentView.setText("");
		}

	}

};
