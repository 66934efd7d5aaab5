/*
 * Forwards each data-change callback to the owning ImeManager's candidate view manager, passing
 * one fixed value and no payload.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.inputmethod.service.data.ipc.VoidCallback;

/**
 * ImeManager Adapter. Flag callback
 * 
 */
final class DataChangeListener implements VoidCallback
{
    final  ImeManager manager;
    DataChangeListener(ImeManager owner)
    {
        manager = owner;
    }

    @Override
    public final void onChanged()
    {
        manager.candidateViewManager.onValue(4194304, null);
    }
}
