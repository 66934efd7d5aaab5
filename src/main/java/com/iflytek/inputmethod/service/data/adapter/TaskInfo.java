/*
 * Pairs a name and an integer status with the owning EmojiDataImpl; the byte constructor only
 * delegates.
 */
package com.iflytek.inputmethod.service.data.adapter;

final class TaskInfo {
    final EmojiDataImpl owner;
    String name;
    int status;

    private TaskInfo(EmojiDataImpl emojiDataImpl) {
        this.owner = emojiDataImpl;
    }

    TaskInfo(EmojiDataImpl emojiDataImpl, byte unused) {
        this(emojiDataImpl);
    }
}
