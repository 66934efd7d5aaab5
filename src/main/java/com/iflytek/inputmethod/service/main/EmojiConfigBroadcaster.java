/*
 * Relays emoji configuration events to every listener in the service's emojiListeners list. Added
 * items go to onAdd, updated items to onRemove, load completion to onOperationDone and install
 * progress to onProgress. Each method runs one full broadcast under the list's lock and keeps no
 * state of its own.
 */
package com.iflytek.inputmethod.service.main;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

/**
 * Emoji操作回调广播事件。
 */
final class EmojiConfigBroadcaster implements EmojiConfigCallback
{
    private EmojiConfigBroadcaster(MainAbilityServiceImpl service) {
        super();
        this.service = service;
    }

    EmojiConfigBroadcaster(MainAbilityServiceImpl service, byte ignored) {
        this(service);
    }

    @Override
    public final void onItemAdded(EmojiConfigItem item) {
        // The lock keeps broadcasts on this list from overlapping, since beginBroadcast cannot
        // start while another broadcast on the same list is still open.
        synchronized (this.service.emojiListeners) {
            // count fixes which listeners this pass calls.
            int count = this.service.emojiListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    // A RemoteException from one listener is ignored so the rest still receive the
                    // item.
                    this.service.emojiListeners.getBroadcastItem(i).onAdd(item);
                } catch (RemoteException e) {
                }
            }
            // Closes the broadcast opened above; the next beginBroadcast on this list depends on
            // it.
            this.service.emojiListeners.finishBroadcast();
        }
    }

    @Override
    public final void onItemUpdated(EmojiConfigItem item) {
        synchronized (this.service.emojiListeners) {
            int count = this.service.emojiListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    this.service.emojiListeners.getBroadcastItem(i).onRemove(item);
                } catch (RemoteException e) {
                }
            }
            this.service.emojiListeners.finishBroadcast();
        }
    }

    @Override
    public final void onLoadDone() {
        synchronized (this.service.emojiListeners) {
            int count = this.service.emojiListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    this.service.emojiListeners.getBroadcastItem(i).onOperationDone();
                } catch (RemoteException e) {
                }
            }
            this.service.emojiListeners.finishBroadcast();
        }
    }

    @Override
    public final void onInstallResult(String name, int progress) {
        synchronized (this.service.emojiListeners) {
            int count = this.service.emojiListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    this.service.emojiListeners.getBroadcastItem(i).onProgress(name, progress);
                } catch (RemoteException e) {
                }
            }
            this.service.emojiListeners.finishBroadcast();
        }
    }

    /**
     * Owning service whose emojiListeners list every callback broadcasts over.
     */
    private final MainAbilityServiceImpl service;
}
