/*
 * Holds one row of the permission table as seven plain fields with getters and setters and no
 * validation; PermissionDatabase fills it in fromCursor and writes it through toValues. priority
 * defaults to 0 and the other fields to null until they are set.
 */
package com.iflytek.common.lib.permission.config;

/**
 * PermissionInfo.java
 * 
 * 权限实体类
 * 
 */
final class PermissionInfo {
    /** 应用ID */
    private String appId;
    /** 应用名称 */
    private String appName;
    /** 应用包名 */
    private String pkgName;
    /** 应用标识 */
    private String appKey;
    /** 应用版本 */
    private String version;
    /** 应用优先级 */
    private int priority;
    /** 权限信息 */
    private String info;

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getPkgName() {
        return pkgName;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getAppKey() {
        return appKey;
    }

    /**
     * updatePermission matches rows on appKey, so changing it before an update targets different
     * rows.
     */
    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
