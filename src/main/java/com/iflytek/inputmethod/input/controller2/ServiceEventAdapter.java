/*
 * Connection callback that notifies ImeManager through onAssistServiceConnected each time the
 * service connects; disconnection is ignored.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.inputmethod.servicemanager.ConnectionListener;

/**
 * ImeManager Adapter. Service connection callback.
 * 
 */
final class ServiceEventAdapter implements ConnectionListener
{
     final ImeManager manager;

    ServiceEventAdapter(ImeManager owner)
    {
        manager = owner;
    }

    @Override
    public final void onDisconnected()
    {
    }

    @Override
    public final void onConnected()
    {
        ImeManager.onAssistServiceConnected(manager);
    }
}
