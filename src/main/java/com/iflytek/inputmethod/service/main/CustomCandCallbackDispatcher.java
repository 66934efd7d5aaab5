/*
 * Fans custom-candidate events arriving through the CustomCandFinishListenerStub out to local
 * CustomCandCallback listeners. MainServiceClient creates one instance, registers it once with the
 * remote service, then adds and removes local listeners on it, and disconnect clears it. Every
 * method synchronizes on the instance, so list changes and event deliveries never interleave.
 */
package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.data.ipc.CustomCandFinishListenerStub;
import com.iflytek.inputmethod.service.data.interfaces.CustomCandCallback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CustomCandCallbackDispatcher extends CustomCandFinishListenerStub {

    /**
     * Created lazily by the first addListener and set back to null by clearListeners, so null
     * means no listeners. The same callback added twice is stored twice, and remove drops only its
     * first occurrence.
     */
    private List<CustomCandCallback> listeners;

    CustomCandCallbackDispatcher() {
    }

    public final synchronized void addListener(CustomCandCallback customCandCallback) {
        if (listeners == null)
            listeners = new ArrayList<CustomCandCallback>();
        listeners.add(customCandCallback);
    }

    public final synchronized void removeListener(CustomCandCallback customCandCallback) {
        if (listeners != null)
            listeners.remove(customCandCallback);
    }

    public final synchronized void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * The lock is held across the whole loop, so an add or remove from another thread waits until
     * each listener has returned.
     */
    @Override
    public final synchronized void notifyFinished(CustomCandData customCandData) {
        if (listeners != null) {
            for (Iterator<CustomCandCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                CustomCandCallback customCandCallback = iterator
                        .next();
                customCandCallback.onFinished(customCandData);
            }

        }
    }

    /**
     * Only the fact of an update is signalled; the CustomCandData argument is not passed on to
     * listeners.
     */
    @Override
    public final synchronized void notifyUpdated(CustomCandData customCandData) {
        if (listeners != null) {
            for (Iterator<CustomCandCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                CustomCandCallback customCandCallback = iterator
                        .next();
                customCandCallback.onUpdated();
            }

        }
    }

}
