/*
 * Runs the owner's checkAndDownload once the requested permission is granted; the class holds no
 * other logic.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class PermissionNotifyCallback implements PermissionCallback
{
    final PluginSpeechView owner;

    PermissionNotifyCallback(PluginSpeechView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onGranted()
    {
        owner.checkAndDownload();
    }

}
