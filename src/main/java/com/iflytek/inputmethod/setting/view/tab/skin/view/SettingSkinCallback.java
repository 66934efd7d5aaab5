/*
 * Connection listener that runs the activity's initViews when the service connects and ignores
 * disconnects, so the views are built only after a connection exists.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.inputmethod.servicemanager.ConnectionListener;

final class SettingSkinCallback implements ConnectionListener
{
    final SettingSkinChangeActivity owner;

    SettingSkinCallback(SettingSkinChangeActivity activity)
    {
        this.owner = activity;
    }

    @Override
    public final void onDisconnected()
    {
    }

    @Override
    public final void onConnected()
    {
        owner.initViews();
    }
}
