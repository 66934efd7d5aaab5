/*
 * Relays every broadcast it receives to the owning ImeManager's install helper, passing the
 * intent's action string together with the whole intent; a broadcast that arrives while no helper
 * is set is dropped.
 */
package com.iflytek.inputmethod.input.controller2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that forwards received actions to the ImeManager
 * 
 */
final class ActionReceiver extends BroadcastReceiver
{
    final ImeManager manager;

    ActionReceiver(ImeManager owner)
    {
        manager = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (manager.installHelper != null)
        {
            manager.installHelper.processAction(intent.getAction(), intent);
        }
    }
}
