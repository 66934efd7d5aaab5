/*
 * Groups the arguments of one emoji load for the owner: the callback, the expression set, an
 * update flag, and the local path, package name, url and version strings. The byte constructor
 * only delegates.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;

final class EmojiLoadParams {
    KeyedCallback<EmojiExpressionSet> callback;
    final EmojiDataImpl owner;
    EmojiExpressionSet emojiItem;
    boolean needUpdate;
    String localPath;
    String packageName;
    String url;
    String version;

    private EmojiLoadParams(EmojiDataImpl emojiDataImpl) {
        this.owner = emojiDataImpl;
    }

    EmojiLoadParams(EmojiDataImpl emojiDataImpl, byte unused) {
        this(emojiDataImpl);
    }
}
