/*
 * Exposes a SymbolStore and an enabled flag; StateProvider implements both.
 */
package com.iflytek.inputmethod.input.callback;

import com.iflytek.inputmethod.service.data.module.b.SymbolStore;

public interface StateSource {
    SymbolStore getConfig();
    boolean isEnabled();
}
