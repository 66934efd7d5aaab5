/*
 * Adapts a generic IPC Callback result into a disabled-state notification. The Object is cast to
 * CustomCandData, so a result of any other type throws ClassCastException before anything is
 * notified.
 */
package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

/**
 * Passes each CustomCandData result to MainAbilityServiceImpl.notifyCustomCandStateChanged with false.
 */
final class CustomCandDisabledCallback implements Callback {
    /**
     * The service reached through this holder receives the notification.
     */
    final MainAbilityCallback holder;

    CustomCandDisabledCallback(MainAbilityCallback eventHandler) {
        holder = eventHandler;
    }

    @Override
    public final void onResult(Object obj) {
        CustomCandData customCandData = (CustomCandData) obj;
        holder.service.notifyCustomCandStateChanged(customCandData, false);
    }
}
