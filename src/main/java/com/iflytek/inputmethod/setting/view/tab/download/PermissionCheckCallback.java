/*
 * Runs once the permission is granted: it refreshes the owner's status when the resource is not
 * ready, and otherwise loads the plugin.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class PermissionCheckCallback implements PermissionCallback
{
    final PluginSpeechView owner;

    PermissionCheckCallback(PluginSpeechView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onGranted()
    {
        if (!PluginSpeechView.isResourceReady())
        {
            owner.refreshStatus();
        }
        else
        {
            PluginSpeechView.loadPlugin(owner);
        }
    }

}
