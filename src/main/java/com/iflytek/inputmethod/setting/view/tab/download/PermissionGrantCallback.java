/*
 * Starts the owner's contact sync through PluginSpeechView.syncContacts once the requested
 * permission is granted.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class PermissionGrantCallback implements PermissionCallback
{
    final PluginSpeechView owner;

    PermissionGrantCallback(PluginSpeechView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onGranted()
    {
        PluginSpeechView.syncContacts(owner);
    }

}
