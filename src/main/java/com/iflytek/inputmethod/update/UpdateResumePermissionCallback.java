/*
 * When write permission is granted, shows the download-running toast and then starts the download
 * for the update info held by the resume listener.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.smartisan.R;

final class UpdateResumePermissionCallback implements PermissionCallback {
	final UpdateResumeClickListener owner;

	UpdateResumePermissionCallback(UpdateResumeClickListener listener)
	{
		this.owner = listener;
	}

	@Override
	public final void onGranted()
	{
		ToastUtils.showToastResId(this.owner.owner.context, R.string.update_package_download_running, false);
		this.owner.owner.startDownload(this.owner.info);
	}
}
