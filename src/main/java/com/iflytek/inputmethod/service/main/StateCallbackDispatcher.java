/*
 * Fans skin and state events from the SkinOperationListenerStub out to StatusCallback listeners
 * that MainServiceClient attaches. Every method is synchronized, including the four event methods,
 * so delivery holds the lock for the whole loop. Adds, removes and clears from other threads wait
 * until every listener has returned, and events are delivered one at a time.
 */
package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.data.ipc.SkinOperationListenerStub;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class StateCallbackDispatcher extends SkinOperationListenerStub {
    /**
     * Created lazily by addListener and dropped by clearListeners; while it is null, events are
     * ignored.
     */
    private List<StatusCallback> listeners;

    StateCallbackDispatcher() {
    }

    public final synchronized void addListener(StatusCallback statusCallback) {
        if (listeners == null)
            listeners = new ArrayList<StatusCallback>();
        listeners.add(statusCallback);
    }

    public final synchronized void removeListener(StatusCallback statusCallback) {
        if (listeners != null)
            listeners.remove(statusCallback);
    }

    public final synchronized void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * Maps onSkinToggle to onStateChanged, passing the key and state unchanged.
     */
    @Override
    public final synchronized void onSkinToggle(String key, boolean state) {
        if (listeners != null) {
            for (Iterator<StatusCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                StatusCallback statusCallback = iterator
                        .next();
                statusCallback.onStateChanged(key, state);
            }

        }
    }

    /**
     * packageName, errId and message go unchanged to notifyResult.
     */
    @Override
    public final synchronized void onSkinOperation(String packageName, int errId, String message) {
        if (listeners != null) {
            for (Iterator<StatusCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                StatusCallback statusCallback = iterator
                        .next();
                statusCallback.notifyResult(packageName, errId, message);
            }

        }
    }

    /**
     * flag is forwarded as setEnabled.
     */
    @Override
    public final synchronized void onSkinEnabled(boolean flag) {
        if (listeners != null) {
            for (Iterator<StatusCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                StatusCallback statusCallback = iterator
                        .next();
                statusCallback.setEnabled(flag);
            }

        }
    }

    /**
     * Both values go to setEnabledWithMode in the same order.
     */
    @Override
    public final synchronized void onSkinChanged(boolean enabled, int mode) {
        if (listeners != null) {
            for (Iterator<StatusCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                StatusCallback statusCallback = iterator
                        .next();
                statusCallback.setEnabledWithMode(enabled, mode);
            }

        }
    }

}
