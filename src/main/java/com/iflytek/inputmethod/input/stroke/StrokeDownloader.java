/*
 * Drives fetching of the stroke package. startDownload first checks for a network connection and
 * mounted external storage. It then registers for the answer, asks the configuration service for
 * the download address and shows a cancellable wait dialog. The answer arrives in onBasicInfo,
 * which only posts to the handler, so all dialog and download work runs on the handler's thread.
 * If no configuration is available yet, scheduleDownload retries once through the handler.
 */
package com.iflytek.inputmethod.input.stroke;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.StrokeInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.smartisan.R;

public final class StrokeDownloader implements BasicInfoCallback {
	Context context;
	DialogHost dialogHost;
	ExternalAssistManager externalService;

	/**
	 * Created in the constructor. Only scheduleDownload and onBasicInfo post to it.
	 */
	private StrokeDownloadHandler handler;

	ProgressDialog progressDialog;

	
	public StrokeDownloader(Context context, DialogHost dialogHost,
			ExternalAssistManager externalService) {

		this.dialogHost = dialogHost;
		this.context = context;
		handler = new StrokeDownloadHandler(this);
		this.externalService = externalService;
	}

	
	/**
	 * Returns false only when no upload configuration is available. Every other path, including
	 * both error dialogs, returns true so that scheduleDownload does not retry.
	 */
	final boolean startDownload() {
		if (NetworkUtils.isAnyNetworkConnected(context) == false) {
			showErrorDialog(
					context.getString(R.string.message_downlaod_stroke_title),
					context.getString(R.string.tip_connection_network_fail_dialog));
			return true;
		} else if (StorageUtils.isExternalStorageMounted() == false) {
			showErrorDialog(
					context.getString(R.string.message_downlaod_stroke_title),
					context.getString(R.string.error_sdcard_invalid));
			return true;
		}

		OperationService configuration = externalService.getUploadConfig();
		if (configuration == null) {
			return false;
		}
                
        // The listener is registered before the query is issued. The id the query returns goes to
        // both cancel listeners, so either way of closing the dialog acts on the same query.
        configuration.registerListener(this);
        long taskId = configuration.queryCountDetail( 2, null, null, null, null);
		
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIcon(0);
		dialog.setTitle(R.string.message_downlaod_stroke_title);
		dialog.setMessage(context.getString(R.string.message_downlaod_stroke_require));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.button_text_cancel), new DownloadCancelListener(this, configuration,  taskId));
		dialog.setOnCancelListener(new DownloadDismissListener(this, configuration,  taskId));
		dialogHost.showDialog(dialog);
		
		// Kept so the handler can dismiss it when the answer or the failure arrives.
		progressDialog = dialog;
		return true;
	}

	public final void scheduleDownload() {
		boolean download = startDownload();
		if (download == false) {
			// Retries only once: the handler's MSG_START_DOWNLOAD case calls startDownload
			// directly and ignores its result, so a second miss posts nothing more.
			handler.sendEmptyMessageDelayed(StrokeDownloadHandler.MSG_START_DOWNLOAD, 500);
		}
	}

	/**
	 * Builds a cancelable alert with a single confirm button that has no click action, and shows
	 * it through the dialog host.
	 */
	final void showErrorDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setNegativeButton(R.string.button_text_confirm, null);
		builder.setMessage(message);
		AlertDialog dialog = builder.create();
		dialogHost.showDialog(dialog);
	}

	@Override
	public final void onBasicInfo(int errCode, BasicInfo basicInfo, long taskId,
			int retArg1) {
		// A non-zero errCode, null info, invalid info or missing URL all fall through to the
		// failure message. A non-null basicInfo must be a StrokeInfo for the cast.
		if (errCode == 0 && basicInfo != null) {
			StrokeInfo info = (StrokeInfo) basicInfo;
			if (info.isValid() && info.getUrl() != null) {
				handler.sendMessage(handler.obtainMessage(
						StrokeDownloadHandler.MSG_DOWNLOAD_READY, info.getUrl()));
				return;
			}
		}
		
		handler.sendEmptyMessage(StrokeDownloadHandler.MSG_REQUIRE_FAILED);
	}
}
