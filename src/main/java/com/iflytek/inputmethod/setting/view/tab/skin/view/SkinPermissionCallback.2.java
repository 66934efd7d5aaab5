package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.inputmethod.permission.PermissionCallback;

/**
 * Retries enabling once the permission is granted; nothing here reacts to a denial.
 */
final class SkinPermissionCallback implements PermissionCallback
{
    final SettingSkinChangeActivity owner;

    SkinPermissionCallback(SettingSkinChangeActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onGranted()
    {
        owner.retryEnable();
    }
}
