package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.permission.PermissionCallback;

/**
 * Runs the controller's update once permission is granted.
 */
final class UpdateRetryPermissionCallback implements PermissionCallback{
	final UpdateRetryClickListener owner;
	
	UpdateRetryPermissionCallback(UpdateRetryClickListener listener)
	{
		this.owner = listener;
	}
	
	@Override
	public final void onGranted()
	{
		UpdateController2.access$900(this.owner.owner, this.owner.info);
	}
}
