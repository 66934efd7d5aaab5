/*
 * Bridges the Android binding callbacks to MainServiceClient. When the binder arrives, it is
 * wrapped with MainAbilityStub.asInterface and stored in client.remoteService. On disconnection
 * that field is reset to null.
 */
package com.iflytek.inputmethod.service.main;

import android.os.IBinder;

import com.iflytek.inputmethod.servicemanager.ServiceConnectionAdapter;

final class MainServiceConnection extends ServiceConnectionAdapter {
    final MainServiceClient client;

    MainServiceConnection(MainServiceClient connectable) {
        super(connectable);
        client = connectable;
    }

    @Override
    protected final void onConnected(IBinder ibinder) {
        client.remoteService = MainAbilityStub
                .asInterface(ibinder);
    }

    @Override
    protected final void onDisconnected() {
        client.remoteService = null;
    }
}
