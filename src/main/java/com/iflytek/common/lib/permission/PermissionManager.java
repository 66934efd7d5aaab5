package com.iflytek.common.lib.permission;

import com.iflytek.common.lib.permission.model.PermissionEntry;

import java.util.List;

/**
 * Source of permission entries by group name. The list screen reads the "record" group and removes
 * entries of uninstalled packages.
 */
public interface PermissionManager {

    /**
     * 获取指定PermissionGroup的所有权限
     * 
     * @param permissionGroup
     *            获取指定Permission
     * @return 权限实体列表
     */
    public List<PermissionEntry> getPermissions(String permissionGroup);

    /**
     * 注册PermissionManager事件回调
     * 
     * @param callback
     *            事件回调
     */
    public void registerCallback(PermissionCallback callback);

    /**
     * 重新加载权限
     */
    public void reload();
    
    /**
     * 删除指定package的权限
     * @param packageName
     *            包名
     */
    public void removePermission(String packageName);

}
