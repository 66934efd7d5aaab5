/*
 * Holds one process-wide PermissionManager that initialize creates lazily. Only the first
 * initialize call builds it and later arguments are ignored; getManager returns null before any
 * call.
 */
package com.iflytek.common.lib.permission;

import android.content.Context;

import com.iflytek.common.lib.permission.config.PermissionImpl;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

public final class PermissionManagerProvider {

	/**
	 * 当前PermissionManager的实例
	 */
	private static PermissionManager manager;

	/**
	 * 初始化，仅在实例尚未创建时创建
	 */
	public static void initialize(Context context, DeviceInfoProvider deviceInfoProvider, String pkgname) {
		if (null == manager) {
			manager = new PermissionImpl(context, deviceInfoProvider, pkgname);
		}
	}

	/**
	 * 获取manager
	 */
	public static PermissionManager getManager() {
		return manager;
	}

}
