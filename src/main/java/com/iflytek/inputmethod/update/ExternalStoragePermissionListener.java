/*
 * Handles a button on the save dialog by logging the click, then asking for storage write access.
 * A StoragePermissionGrantAction that wraps this listener receives the grant result.
 */
package com.iflytek.inputmethod.update;

import android.app.Dialog;
import android.content.DialogInterface;

import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.smartisan.R;

/**
 * [ExternalStoragePermissionListener]. <BR>
 * 权限监听
 */
final class ExternalStoragePermissionListener implements DialogInterface.OnClickListener {

	/**
	 * 外部管理器. <BR>
	 */
	final ManualUpdateController owner;

	/**
	 * 更新信息. <BR>
	 */
	final UpdateInfo info;

	ExternalStoragePermissionListener(ManualUpdateController owner, UpdateInfo info) {
		super();
		this.owner = owner;
		this.info = info;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Logging comes first, so the click is counted even when no permission dialog results.
		UpdateLogger.logUpdateClick(info, owner.upgradeType, owner.serviceContext);
		// All the title, body, button and repeat-request texts come from string resources, and the
		// grant action can read this listener's package-visible owner and info.
		Dialog dialog = PermissionHelper
				.createWritePermissionDialog(
						owner.context,
						owner.context
								.getString(R.string.request_external_storage_permission_title),
						owner.context.getString(R.string.request_external_storage_permission_content_update),
						owner.context
								.getString(R.string.request_permission_button_text),
						owner.context
								.getString(R.string.request_external_storage_permission_again_content_update),
						2,
						new StoragePermissionGrantAction(this));
		// A null dialog is skipped instead of being shown.
		if (null != dialog) {
			owner.inputController.showDialog(dialog);
		}
	}
}
