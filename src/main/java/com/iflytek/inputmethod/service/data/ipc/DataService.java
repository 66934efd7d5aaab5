/*
 * Service hook that receives name, key and value change notices, takes an action listener and
 * exposes a SymbolStore.
 */
package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.module.b.SymbolStore;

public interface DataService {
    void release();

    void onDataChanged(String name, String key, String value);

    void setListener(ActionCallback actionCallback);

    SymbolStore getStore();
}
