/*
 * Permission callback that asks the owning SettingSkinChangeActivity to retry enabling once the
 * permission is granted.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class EnablePermissionCallback implements PermissionCallback
{
    final SettingSkinChangeActivity owner;

    EnablePermissionCallback(SettingSkinChangeActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onGranted()
    {
        owner.retryEnable();
    }
}
