/*
 * Chooses how the owner loads an emoji by its code on a worker thread. With no config item found,
 * it loads from the given path. For a null code, or one containing the fixed id string, it
 * compares versions. For any other found item, it loads the expression content from that item.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

final class EmojiLoadRunnable implements Runnable {
    final EmojiDataImpl owner;
    final String emojiCode;
    final String fileName;
    final boolean forceDownload;
    final KeyedCallback listener;

    EmojiLoadRunnable(EmojiDataImpl emojiDataImpl, String emoticon, String downloadPath, boolean removeFirst, KeyedCallback handler) {
        this.owner = emojiDataImpl;
        this.emojiCode = emoticon;
        this.fileName = downloadPath;
        this.forceDownload = removeFirst;
        this.listener = handler;
    }

    @Override
    public final void run() {
        EmojiConfigItem mAppCopyItem = this.owner.findItem(this.emojiCode);
        if (mAppCopyItem == null) {
            this.owner.loadEmojiFromPath(this.emojiCode, this.fileName, this.forceDownload, this.listener, true, null);
        } else if (this.emojiCode == null || this.emojiCode.contains("ae298850-5704-11e3-949a-0800200c9a66")) {
            float installedVersion = this.owner.emojiEntity.getValue().loadEmojiConfig("emoji/info.ini", true).getVersion();
            float appCopyVersion = mAppCopyItem.getVersion();
            // Takes the plain path when the installed config is at least as new or the app copy is
            // above 3.0. For example, installed 2.0 and app copy 2.5 passes false with the app
            // copy's path instead.
            if (installedVersion >= appCopyVersion || appCopyVersion > 3.0f) {
                this.owner.loadEmojiFromPath(this.emojiCode, this.fileName, this.forceDownload, this.listener, true, null);
            } else {
                this.owner.loadEmojiFromPath(this.emojiCode, this.fileName, this.forceDownload, this.listener, false, mAppCopyItem.getPath());
            }
        } else {
            this.owner.loadExpressionContent(mAppCopyItem, this.emojiCode, this.fileName, this.forceDownload, this.listener);
        }
    }
}
