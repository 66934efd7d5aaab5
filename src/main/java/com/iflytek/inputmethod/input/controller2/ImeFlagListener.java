/*
 * Flag-change callback that, on every change, sends one fixed code with no payload to the owner's
 * candidate view manager.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.inputmethod.service.data.ipc.ActionCallback;

/**
 * ImeManager Adapter. Flag callback
 * 
 */
final class ImeFlagListener implements ActionCallback
{
    final ImeManager manager;

    ImeFlagListener(ImeManager owner)
    {
        manager = owner;
    }

    @Override
    public final void onChanged()
    {
        manager.candidateViewManager.onValue(16777216, null);
    }
}
