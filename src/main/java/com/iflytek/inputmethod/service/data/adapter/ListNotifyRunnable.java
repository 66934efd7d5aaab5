/*
 * Persists the given items through the owner, then posts them as a what 7 message, so the handler
 * receives them only after they are stored.
 */
package com.iflytek.inputmethod.service.data.adapter;

import java.util.ArrayList;

final class ListNotifyRunnable implements Runnable {
    final EmojiDataImpl owner;
    final ArrayList items;

    ListNotifyRunnable(EmojiDataImpl emojiDataImpl, ArrayList items) {
        this.owner = emojiDataImpl;
        this.items = items;
    }

    @Override
    public final void run() {
        this.owner.persistItems(this.items);
        this.owner.postMessage(7, this.items);
    }
}
