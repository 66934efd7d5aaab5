/*
 * Declares one no-argument completion callback, the type that PermissionManager.registerCallback
 * accepts.
 */
package com.iflytek.common.lib.permission;

public interface PermissionCallback {

	/**
	 * PermissionManager工作结束时的回调
	 */
	public void onComplete();

}
