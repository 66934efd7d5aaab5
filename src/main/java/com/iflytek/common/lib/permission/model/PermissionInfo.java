/*
 * Holds, for one app id, a map from names to PermissionState values and a cached text form. appId
 * has only a setter, and toString leaves the map out.
 */
package com.iflytek.common.lib.permission.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 权限信息描述
 * 
 */
public final class PermissionInfo implements Serializable {

	/** Serial UID */
	private static final long serialVersionUID = -4806846217456993674L;

	/** 该权限包含的权限 */
	private HashMap<String, PermissionState> permissionStates;

	/** 权限缓存 */
	private String infoCache;

	/** 所属appId */
	private String appId;

	/**
	 * 权限包含的权限
	 * 
	 * @return the permissionStates
	 */
	public final HashMap<String, PermissionState> getPermissionStates() {
		// Returns the stored map itself, so changes made by a caller apply to this object.
		return permissionStates;
	}

	/**
	 * 设置权限列表
	 * 
	 * @param permissionStates
	 *            权限状态表
	 */
	public final void setPermissionStates(
			HashMap<String, PermissionState> permissionStates) {
		// Keeps the caller's map itself rather than a copy; a null map stays null.
		this.permissionStates = permissionStates;
	}

	/**
	 * 权限缓存
	 * 
	 * @return the infoCache
	 */
	public final String getInfoCache() {
		return infoCache;
	}

	/**
	 * 设置权限缓存
	 * 
	 * @param infoCache
	 *            权限缓存
	 */
	public final void setInfoCache(String infoCache) {
		this.infoCache = infoCache;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public final String toString() {
		return "PermissionInfo  mInfoCache=" + infoCache + ", mAppId="
				+ appId + "]";
	}
}
