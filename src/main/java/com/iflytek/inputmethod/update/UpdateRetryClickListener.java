/*
 * Handles the retry button of an update dialog. It logs a click event, unlike the download and
 * confirm listeners, which log a download event. It then requests write permission and hands the
 * download to UpdateRetryPermissionCallback; nothing is shown if no dialog is returned.
 */
package com.iflytek.inputmethod.update;

import android.app.Dialog;
import android.content.DialogInterface;

import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.smartisan.R;

final class UpdateRetryClickListener implements DialogInterface.OnClickListener{
	final ManualUpdateController owner;
	final UpdateInfo info;
	
	UpdateRetryClickListener(ManualUpdateController controller, UpdateInfo updateInfo)
	{
		this.owner = controller;
		this.info = updateInfo;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		UpdateLogger.logUpdateClick(this.info, this.owner.upgradeType,this.owner.serviceContext);
		Dialog dialog = PermissionHelper.createWritePermissionDialog(this.owner.context, this.owner.context.getString(R.string.request_external_storage_permission_title),this.owner.context.getString(R.string.request_external_storage_permission_content_update), this.owner.context.getString(R.string.request_permission_button_text),this.owner.context.getString(R.string.request_external_storage_permission_again_content_update), 2,new UpdateRetryPermissionCallback(this));
		if (dialog != null)
			this.owner.inputController.showDialog(dialog);
	}
}
