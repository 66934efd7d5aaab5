/*
 * Does the same work as the Cancel button listener, but runs when the wait dialog is cancelled
 * rather than closed by its button. Either way of leaving the dialog then ends the same pending
 * query.
 */
package com.iflytek.inputmethod.input.stroke;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;

final class DownloadDismissListener implements DialogInterface.OnCancelListener {
	final StrokeDownloader owner;
	final OperationService task;
	final long taskId;
	
	DownloadDismissListener(StrokeDownloader owner, OperationService task, long taskId) {
		this.owner = owner;
		this.task = task;
		this.taskId = taskId;
	}
	
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
		this.task.setLastUpdateTime(taskId);
		this.task.reset();
    }

}
