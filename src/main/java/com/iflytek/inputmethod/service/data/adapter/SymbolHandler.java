/*
 * Main-looper handler that applies the manager's three messages: 0 installs the store built by the
 * reader, 1 applies a symbol that was posted from another thread, and 2 clears the store after the
 * file delete and notifies the listener. The manager is passed to the superclass and comes back as
 * userData.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.input.view.util.WeakHandler;
import com.iflytek.inputmethod.service.data.module.b.CustomSymbol;
import com.iflytek.inputmethod.service.data.module.b.SymbolStore;

final class SymbolHandler extends WeakHandler {

    @Override
    public void onMessage(Message msg, Object userData) {
        final CustomSymbolManager manager = (CustomSymbolManager)userData;
        switch (msg.what) {
            case 0:
                manager.dataStore = (SymbolStore)msg.obj;
                break;
            case 1:
                manager.applySymbol((CustomSymbol)msg.obj);
                break;
            case 2:
                // Expects dataStore to be set already, which is the case once message 0 has been
                // handled.
                manager.dataStore.clear();
                if (null != manager.listener) {
                    manager.listener.onChanged();
                }
                break;
        }
    }

    public SymbolHandler(CustomSymbolManager manager) {
        super(manager, Looper.getMainLooper());
    }

}
