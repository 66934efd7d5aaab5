package com.iflytek.common.lib.permission;

/**
 * 权限标记的基接口
 * 
 */
public interface PermissionMarker {

}
