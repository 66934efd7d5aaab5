package com.iflytek.common.lib.permission.model;

/**
 * 权限的状态
 * 
 */
public enum PermissionState {
    /** 禁止 */
    FORBIDDEN,
    /** 提示 */
    PROMPT,
    /** 允许 */
    PERMIT
}
