/*
 * Lets the download dialog helper show its dialogs through the downloader's DialogHost instead of
 * showing them itself.
 */
package com.iflytek.inputmethod.input.stroke;

import android.app.Dialog;

import com.iflytek.inputmethod.service.assist.download.callback.DialogCallback;

final class StrokeDownloadCallback implements DialogCallback {
	final StrokeDownloader owner;

	StrokeDownloadCallback(StrokeDownloader downloader) {
		owner = downloader;
	}

	@Override
	public final void onDialogShown(Dialog dialog) {
		owner.dialogHost.showDialog(dialog);
	}
}
