package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.data.interfaces.StateChangeListener;

final class ImeStateCallback implements StateChangeListener {
    final MainAbilityCallback holder;

    ImeStateCallback(MainAbilityCallback eventHandler) {
        holder = eventHandler;
    }

    /**
     * s is ignored. Passes true only when i is 0, and false for any other value.
     */
    @Override
    public final void onEvent(String s, int i) {
        MainAbilityServiceImpl.access$2800(holder.service, i == 0);
    }
}
