/*
 * Relays emoji configuration events from the remote EmojiOperationListenerStub to local
 * EmojiConfigCallback listeners. The add, remove and clear methods lock the instance. The event
 * methods do not hold the lock while they call listeners: each copies the list under the lock
 * through snapshotListeners and iterates the copy. A slow listener therefore never blocks
 * registration, and a clear during delivery does not stop the round already under way.
 * MainServiceClient owns the single instance and registers it with the remote service when the
 * first listener arrives.
 */
package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.ipc.EmojiOperationListenerStub;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class EmojiConfigCallbackDispatcher extends EmojiOperationListenerStub {

    /**
     * Null until the first addListener and again after clearListeners. A callback added twice is
     * stored twice and gets each event twice, while removeListener drops only one occurrence.
     */
    private List<EmojiConfigCallback> listeners;

    EmojiConfigCallbackDispatcher() {
    }

    public final synchronized void addListener(EmojiConfigCallback emojiConfigCallback) {
        if (listeners == null)
            listeners = new ArrayList<EmojiConfigCallback>();
        listeners.add(emojiConfigCallback);
    }

    public final synchronized void removeListener(EmojiConfigCallback emojiConfigCallback) {
        if (listeners != null)
            listeners.remove(emojiConfigCallback);
    }

    public final synchronized void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * Returns a new ArrayList, or null when no list exists, so the event methods can iterate
     * outside the lock without seeing concurrent changes.
     */
    private synchronized List<EmojiConfigCallback> snapshotListeners() {
        return listeners == null ? null : new ArrayList<EmojiConfigCallback>(listeners);
    }

    /**
     * Each event is delivered to a copy of the list taken when the event arrives. A listener added
     * or removed from inside the callback takes effect from the next event.
     */
    @Override
    public final void onAdd(EmojiConfigItem emojiConfigItem) {
        List<EmojiConfigCallback> listeners = snapshotListeners();
        if (listeners != null) {
            for (Iterator<EmojiConfigCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                EmojiConfigCallback emojiConfigCallback = iterator
                        .next();
                emojiConfigCallback.onItemAdded(emojiConfigItem);
            }

        }
    }

    /**
     * A removal is reported to listeners through onItemUpdated, because the callback has no
     * separate removal method.
     */
    @Override
    public final void onRemove(EmojiConfigItem emojiConfigItem) {
        List<EmojiConfigCallback> listeners = snapshotListeners();
        if (listeners != null) {
            for (Iterator<EmojiConfigCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                EmojiConfigCallback emojiConfigCallback = iterator
                        .next();
                emojiConfigCallback.onItemUpdated(emojiConfigItem);
            }

        }
    }

    @Override
    public final void onOperationDone() {
        List<EmojiConfigCallback> listeners = snapshotListeners();
        if (listeners != null) {
            for (Iterator<EmojiConfigCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                EmojiConfigCallback emojiConfigCallback = iterator
                        .next();
                emojiConfigCallback.onLoadDone();
            }

        }
    }

    /**
     * key and status go unchanged to onInstallResult; an exception thrown by one listener stops
     * delivery to the listeners after it.
     */
    @Override
    public final void onProgress(String key, int status) {
        List<EmojiConfigCallback> listeners = snapshotListeners();
        if (listeners != null) {
            for (Iterator<EmojiConfigCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                EmojiConfigCallback emojiConfigCallback = iterator
                        .next();
                emojiConfigCallback.onInstallResult(key, status);
            }

        }
    }

}
