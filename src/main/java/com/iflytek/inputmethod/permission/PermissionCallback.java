/*
 * Notified when the requested permissions are already held.
 */
package com.iflytek.inputmethod.permission;

public interface PermissionCallback {
    void onGranted();
}
