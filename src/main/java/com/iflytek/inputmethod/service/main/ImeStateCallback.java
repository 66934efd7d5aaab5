package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;

final class ImeStateCallback implements RemoteEventListener {
    final MainAbilityCallback holder;

    ImeStateCallback(MainAbilityCallback eventHandler) {
        holder = eventHandler;
    }

    /**
     * s is ignored. Passes true only when i is 0, and false for any other value.
     */
    @Override
    public final void onEvent(String s, int i) {
        holder.service.notifyInstallStateChanged(i == 0);
    }
}
