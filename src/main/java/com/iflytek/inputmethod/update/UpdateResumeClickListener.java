/*
 * Handles the resume button of an update dialog. After logging the click, it stops when
 * installDownloaded returns true. Otherwise, if a task is already known for the download URL, it
 * only shows a toast, removing the task when it has stopped. With no such task, it asks for write
 * permission and lets UpdateResumePermissionCallback start the download.
 */
package com.iflytek.inputmethod.update;

import android.app.Dialog;
import android.content.DialogInterface;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.smartisan.R;

final class UpdateResumeClickListener implements DialogInterface.OnClickListener {
	final ManualUpdateController owner;
	final UpdateInfo info;

	UpdateResumeClickListener(ManualUpdateController controller, UpdateInfo updateInfo)
	{
		this.owner = controller;
		this.info = updateInfo;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		UpdateLogger.logUpdateClick(this.info, this.owner.upgradeType,this.owner.serviceContext);
		if (this.owner.installDownloaded(this.info))
			return;
		DownloadController downloadController = this.owner.serviceContext.getDownloadController();
		// A null download controller skips the task check and goes straight to the permission
		// request.
		if ((downloadController != null) && (downloadController.getTaskInfo(this.info.getDownloadUrl()) != null))
		{
			// The task info is looked up again by URL here. A stopped task gets the resume toast
			// and is removed; any other status gets the already-exists toast.
			if (TaskStatus.isStopped(downloadController.getTaskInfo(this.info.getDownloadUrl()).getStatus()))
			{
				ToastUtils.showToastResId(this.owner.context, R.string.update_package_download_resume, false);
				downloadController.removeTask(this.info.getDownloadUrl());
				return;
			}
			ToastUtils.showToastResId(this.owner.context, R.string.update_package_download_exist, false);
			return;
		}
		Dialog dialog = PermissionHelper.createWritePermissionDialog(this.owner.context,this.owner.context.getString(R.string.request_external_storage_permission_title), this.owner.context.getString(R.string.request_external_storage_permission_content_update),this.owner.context.getString(R.string.request_permission_button_text), this.owner.context.getString(R.string.request_external_storage_permission_again_content_update), 2, new UpdateResumePermissionCallback(this));
		if (dialog != null)
			this.owner.inputController.showDialog(dialog);
	}
}
