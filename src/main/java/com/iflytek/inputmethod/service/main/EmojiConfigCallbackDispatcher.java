package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.ipc.EmojiOperationListenerStub;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Remote emoji operation listener that fans out to local EmojiConfigCallbacks. The list is null
 * until the first add and again after clearListeners, hence the null checks before each dispatch.
 */
final class EmojiConfigCallbackDispatcher extends EmojiOperationListenerStub {

    private List<EmojiConfigCallback> listeners;

    EmojiConfigCallbackDispatcher() {
    }

    /**
     * Duplicates are kept. A callback added twice receives each event twice and needs two removes.
     */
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
     * A listener must not add or remove listeners from inside the callback. The list would change
     * under the iterator, and iteration would then throw ConcurrentModificationException.
     */
    @Override
    public final void onAdd(EmojiConfigItem emojiConfigItem) {
        if (listeners != null) {
            for (Iterator<EmojiConfigCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                EmojiConfigCallback emojiConfigCallback = iterator
                        .next();
                emojiConfigCallback.onItemAdded(emojiConfigItem);
            }

        }
    }

    @Override
    public final void onRemove(EmojiConfigItem emojiConfigItem) {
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
        if (listeners != null) {
            for (Iterator<EmojiConfigCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                EmojiConfigCallback emojiConfigCallback = iterator
                        .next();
                emojiConfigCallback.onLoadDone();
            }

        }
    }

    /**
     * The name and value are passed through unchanged, to every listener in list order.
     */
    @Override
    public final void onProgress(String s, int i) {
        if (listeners != null) {
            for (Iterator<EmojiConfigCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
                EmojiConfigCallback emojiConfigCallback = iterator
                        .next();
                emojiConfigCallback.onInstallResult(s, i);
            }

        }
    }

}
