package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;

final class ImeStateCallback implements RemoteEventListener {
    final MainAbilityCallback holder;

    ImeStateCallback(MainAbilityCallback eventHandler) {
        holder = eventHandler;
    }

    /**
     * pluginId is ignored. Passes true only when type is 0, and false for any other value.
     */
    @Override
    public final void onEvent(String pluginId, int type) {
        holder.service.notifyInstallStateChanged(type == 0);
    }
}
