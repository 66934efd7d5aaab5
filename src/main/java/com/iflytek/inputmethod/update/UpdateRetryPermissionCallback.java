/*
 * On permission grant, starts the download of the stored update info directly, without the plugin
 * upgrade path.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class UpdateRetryPermissionCallback implements PermissionCallback{
	final UpdateRetryClickListener owner;
	
	UpdateRetryPermissionCallback(UpdateRetryClickListener listener)
	{
		this.owner = listener;
	}
	
	@Override
	public final void onGranted()
	{
		this.owner.owner.startDownload(this.owner.info);
	}
}
