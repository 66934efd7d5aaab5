/*
 * Handles the Cancel button of the wait dialog that StrokeDownloader shows during its address
 * query, passing the captured query id back to the configuration service and then resetting it.
 */
package com.iflytek.inputmethod.input.stroke;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
	final StrokeDownloader owner;
	final OperationService task;
	final long taskId;
	
	DownloadCancelListener(StrokeDownloader downloader, OperationService task, long taskId) {
		owner = downloader;
		this.task = task;
		this.taskId = taskId;
	}
	
	@Override
    public final void onClick(DialogInterface dialogInterface, int i) {
		task.setLastUpdateTime(taskId);
		task.reset();
    }
}
