/*
 * Handles the download button of an update dialog: it logs a download event for the owner's
 * upgrade type, then asks for external storage write permission and leaves the download to
 * UpdateDownloadPermissionCallback.
 */
package com.iflytek.inputmethod.update;

import android.app.Dialog;
import android.content.DialogInterface;

import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.smartisan.R;

final class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
	final ManualUpdateController owner;
	final UpdateInfo info;
	final UpgradeResponseMsg msg;

	UpdateDownloadClickListener(ManualUpdateController controller, UpdateInfo updateInfo, UpgradeResponseMsg responseMsg)
	{
		this.owner = controller;
		this.info = updateInfo;
		this.msg = responseMsg;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		UpdateLogger.logUpdateDownload(this.info, this.owner.upgradeType,this.owner.serviceContext);
		// The callback keeps this listener to reach the info and response message; nothing is
		// shown when no dialog is returned.
		Dialog dialog = PermissionHelper.createWritePermissionDialog(this.owner.context, this.owner.context.getString(R.string.request_external_storage_permission_title),this.owner.context.getString(R.string.request_external_storage_permission_content_update), this.owner.context.getString(R.string.request_permission_button_text),this.owner.context.getString(R.string.request_external_storage_permission_again_content_update), 2, new UpdateDownloadPermissionCallback(this));
		if (dialog != null)
			this.owner.inputController.showDialog(dialog);
	}
}
