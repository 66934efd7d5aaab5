/*
 * Once write permission is granted, starts the download for the update info held by the listener,
 * through that listener's owner.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class StoragePermissionGrantAction implements PermissionCallback {
	final ExternalStoragePermissionListener owner;

	StoragePermissionGrantAction(ExternalStoragePermissionListener listener)
	{
		this.owner = listener;
	}

	@Override
	public final void onGranted()
	{
		this.owner.owner.startDownload(this.owner.info);
	}
}
