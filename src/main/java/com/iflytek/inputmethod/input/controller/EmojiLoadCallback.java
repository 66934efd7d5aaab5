/*
 * Relays one emoji fetch result to the caller's KeyedCallback. It keeps the emoji id and package
 * name only so the debug end marker can name them. On arrival it logs EMOJI_DataGet_End when
 * debugging and then forwards the key, the success flag and the value.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;

final class EmojiLoadCallback implements KeyedCallback {

    final EmojiDataProvider owner;
    final String emojiId;
    final String packageName;
    final KeyedCallback callback;

    EmojiLoadCallback(EmojiDataProvider owner, String emojiId, String packageName, KeyedCallback callback) {
        this.owner = owner;
        this.emojiId = emojiId;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void onResult(String key, boolean success, Object value) {
        // A null value casts without error; a non-null value of any other type throws
        // ClassCastException here, before the log or the forward.
        EmojiExpressionSet groupItem = (EmojiExpressionSet) value;
        if (DebugLog.isDebugging()) {
            RebuildLogger.logRebuild("DefaultInputDataManager", "EMOJI_DataGet_End", System.nanoTime(), "mCurrentEmojiid|packagename: " + emojiId + " " + packageName);
        }
        // The value goes on as the same object, now typed as EmojiExpressionSet.
        callback.onResult(key, success, groupItem);
    }
}
