/*
 * Relays plugin upgrade events from the RemoteUpgradeListenerStub to local UpgradeListener
 * objects. Add and remove are package-private and called by MainServiceClient. Each event copies
 * the list under the lock and notifies listeners from that copy, so listener code runs without the
 * lock held.
 */
package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.update.RemoteUpgradeListenerStub;
import com.iflytek.inputmethod.update.UpgradeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UpgradeCallbackDispatcher extends RemoteUpgradeListenerStub {
    /**
     * Null until addListenerInternal runs, and again after clearListeners.
     */
    private List<UpgradeListener> listeners;

    UpgradeCallbackDispatcher() {
    }

    final synchronized void addListenerInternal(UpgradeListener upgradeListener) {
        if (listeners == null)
            listeners = new ArrayList<UpgradeListener>();
        listeners.add(upgradeListener);
    }

    final synchronized void removeListener(UpgradeListener upgradeListener) {
        if (listeners != null)
            listeners.remove(upgradeListener);
    }

    /**
     * Copy taken under the lock; null when no list exists.
     */
    private synchronized List<UpgradeListener> snapshotListeners() {
        return listeners == null ? null : new ArrayList<UpgradeListener>(listeners);
    }

    public final synchronized void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * The response message is passed unchanged to each listener. An exception thrown by one
     * listener stops delivery to the listeners after it.
     */
    @Override
    public final void onUpgradeResponse(UpgradeResponseMsg upgradeResponseMsg) {
        List<UpgradeListener> snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Iterator<UpgradeListener> iterator = snapshot.iterator(); iterator.hasNext(); ) {
                UpgradeListener upgradeListener = iterator
                        .next();
                upgradeListener.onUpgradeResponse(upgradeResponseMsg);
            }

        }
    }

    /**
     * flag is forwarded as onUpgradeResult.
     */
    @Override
    public final void onUpgradeResult(boolean flag) {
        List<UpgradeListener> snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Iterator<UpgradeListener> iterator = snapshot.iterator(); iterator.hasNext(); ) {
                UpgradeListener upgradeListener = iterator
                        .next();
                upgradeListener.onUpgradeResult(flag);
            }

        }
    }

}
