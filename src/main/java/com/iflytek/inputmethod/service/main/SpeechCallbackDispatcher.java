/*
 * Relays speech events from the AitalkSetListenerStub to local SpeechCallback listeners that
 * MainServiceClient attaches. The registration methods lock the instance. The event methods copy
 * the list under the lock and then call listeners on the copy without holding it. A listener may
 * therefore add or remove listeners during delivery, and the change applies from the next event.
 */
package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.speech.external.SpeechCallback;
import com.iflytek.inputmethod.service.speech.external.aidl.AitalkSetListenerStub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SpeechCallbackDispatcher extends AitalkSetListenerStub {
    /**
     * Null until the first add and again after clearListeners; duplicates are allowed and each
     * copy is notified.
     */
    private List<SpeechCallback> listeners;

    SpeechCallbackDispatcher() {
    }

    public final synchronized void addListener(SpeechCallback speechCallback) {
        if (listeners == null)
            listeners = new ArrayList<SpeechCallback>();
        listeners.add(speechCallback);
    }

    public final synchronized void removeListener(SpeechCallback speechCallback) {
        if (listeners != null)
            listeners.remove(speechCallback);
    }

    /**
     * Returns a copy made under the lock, or null when no list exists.
     */
    private synchronized List<SpeechCallback> snapshotListeners() {
        return listeners == null ? null : new ArrayList<SpeechCallback>(listeners);
    }

    public final synchronized void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * status goes unchanged to setStatus.
     */
    @Override
    public final void setValue(int status) {
        List<SpeechCallback> snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Iterator<SpeechCallback> iterator = snapshot.iterator(); iterator.hasNext(); ) {
                SpeechCallback speechCallback = iterator.next();
                speechCallback.setStatus(status);
            }
        }
    }

    /**
     * The remote reset event is delivered to each listener as onFinish.
     */
    @Override
    public final void reset() {
        List<SpeechCallback> snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Iterator<SpeechCallback> iterator = snapshot.iterator(); iterator.hasNext(); ) {
                SpeechCallback speechCallback = iterator.next();
                speechCallback.onFinish();
            }

        }
    }

    /**
     * code goes to onCode. This setMode is the stub's event method and does not call
     * MainServiceClient.setMode.
     */
    @Override
    public final void setMode(int code) {
        List<SpeechCallback> snapshot = snapshotListeners();
        if (snapshot != null) {
            for (Iterator<SpeechCallback> iterator = snapshot.iterator(); iterator.hasNext(); ) {
                SpeechCallback speechCallback = iterator.next();
                speechCallback.onCode(code);
            }

        }
    }

}
