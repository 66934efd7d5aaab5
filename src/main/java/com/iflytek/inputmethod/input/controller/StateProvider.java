/*
 * Implements StateSource by reading the data service's symbol store and checking the owner's mode
 * value 8.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.callback.StateSource;
import com.iflytek.inputmethod.service.data.module.b.SymbolStore;

final class StateProvider implements StateSource {
    final InputDataManager owner;

    StateProvider(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final SymbolStore getConfig() {
        return owner.inputData.getDataService().getStore();
    }

    @Override
    public final boolean isEnabled() {
        // Enabled only when mode value 8 is zero; any other value reports disabled.
        return owner.inputStateHolder.getModeValue(8) == 0;
    }
}
