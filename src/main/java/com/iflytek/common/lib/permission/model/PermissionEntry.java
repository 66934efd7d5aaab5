/*
 * Bundles an app, its permission info and its guide list into one serializable record.
 * getPackageKey joins the app's package name and version into a single key.
 */
package com.iflytek.common.lib.permission.model;

import java.io.Serializable;

/**
 * 权限实体类
 * 
 */
public final class PermissionEntry implements Serializable {

	/** Serialver */
	private static final long serialVersionUID = 212985358605665943L;

	/** 此权限是关于哪个app的 */
	private PermissionApp app;

	/** 权限内容 */
	private PermissionInfo info;

	/** 指引路径 */
	private PermissionGuide[] guides;

	public final PermissionApp getApp() {
		return app;
	}

	public final PermissionInfo getInfo() {
		return info;
	}

	public final PermissionGuide[] getGuides() {
		return guides;
	}

	public final void setApp(PermissionApp app) {
		this.app = app;
	}

	public final void setInfo(PermissionInfo info) {
		this.info = info;
	}

	public final void setGuides(PermissionGuide[] guides) {
		this.guides = guides;
	}

	/**
	 * Plain concatenation: package a.b with version 3 gives a.b3, a null version gives a.bnull,
	 * and a null app gives null.
	 */
	public final String getPackageKey() {
		if (app != null) {
			return app.getPackageName() + app.getPackageVersion();
		}
		return null;
	}

	@Override
	public final String toString() {
		return "Permission [mPermissionApp=" + app.toString()
				+ ", mPermissionInfo=" + info.toString() + "]";
	}

}
