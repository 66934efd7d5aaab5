package com.iflytek.common.lib.permission.model;

import java.io.Serializable;

/**
 * 权限的启动实体信息
 * 
 */
public final class PermissionApp implements Serializable {

	/** Serial UID */
	private static final long serialVersionUID = 5065052272671251873L;

	/** 此权限属于哪个应用 */
	private String appId;

	/** 应用的名字 */
	private String appName;

	/** 应用的包名信息 */
	private String packageName;

	/** 对应的包版本号 */
	private String packageVersion;

	/** 应用的优先级 */
	private int appPriority;

	/**
	 * 得到应用的id
	 * 
	 * @return 应用id
	 */
	public final String getAppId() {
		return appId;
	}

	/**
	 * 设置应用的id
	 * 
	 * @param appId
	 *            应用id
	 */
	public final void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 得到应用的包名
	 * 
	 * @return 应用包名
	 */
	public final String getPackageName() {
		// The package name is used to check installation, to find the launcher activity, and to
		// remove the entry from the manager.
		return packageName;
	}

	/**
	 * 设置应用的包名
	 * 
	 * @param packageName
	 *            应用包名
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 应用的版本
	 * 
	 * @return 版本号
	 */
	public final String getPackageVersion() {
		// The version is joined to the package name in PermissionEntry.getPackageKey, so a
		// different version gives a different key.
		return packageVersion;
	}

	/**
	 * 设置应用的版本号
	 * 
	 * @param packageVersion
	 *            版本号
	 */
	public final void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}

	/**
	 * 应用的名字
	 * 
	 * @return the appName
	 */
	public final String getAppName() {
		// The name is shown as the list row title and in the uninstall toast.
		return appName;
	}

	/**
	 * 设置应用的名字
	 * 
	 * @param appName
	 *            应用名字
	 */
	public final void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * 应用的优先级
	 * 
	 * @return 应用优先级
	 */
	public final int getAppPriority() {
		return appPriority;
	}

	/**
	 * 设置应用的优先级
	 * 
	 * @param appPriority
	 *            应用优先级
	 */
	public final void setAppPriority(int appPriority) {
		this.appPriority = appPriority;
	}

	/**
	 * Lists every field, including the priority.
	 */
	@Override
	public final String toString() {
		return "PermissionApp [mAppId=" + appId + ", mAppName=" + appName
				+ ", mPackageName=" + packageName + ", mPackageVersion="
				+ packageVersion + ", mAppPriority=" + appPriority + "]";
	}

}
