/*
 * Forwards each emoji request from the input view to the emoji manager held by the shared
 * InputDataManager. Most methods pass their arguments on unchanged. updateEmoji turns its gesture
 * flag into 0 or 1. fetchEmoji adds the current composing state, logs a start marker in debug
 * builds, and wraps the caller's listener in an EmojiLoadCallback so that a matching end marker is
 * logged when the result comes back.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.EmojiCallback;
import com.iflytek.inputmethod.input.callback.StringCallback;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;

import java.util.List;

final class EmojiDataProvider implements EmojiCallback {

    /**
     * Each call reads inputData and inputStateHolder through this manager at call time, so it sees
     * whatever the manager holds at that moment rather than a copy taken at construction.
     */
    final InputDataManager manager;

    EmojiDataProvider(InputDataManager manager) {
        this.manager = manager;
    }

    @Override
    public final void updateEmoji(String emojiId, EmojiConfigCallback listener, boolean fromLeftGesture) {
        // A left gesture is passed as 0 and any other source as 1; the trailing true is always
        // sent.
        manager.inputData.getEmojiManager().loadEmojiGroup(emojiId, listener, fromLeftGesture ? 0 : 1, true);
    }

    @Override
    public final void clear() {
        manager.inputData.getEmojiManager().clearCache();
    }

    @Override
    public final void selectConfig(EmojiConfigItem emojiConfig) {
        manager.inputData.getEmojiManager().addEmoji(emojiConfig);
    }

    @Override
    public final void fetchEmoji(String emojiId, String groupId, boolean cached, KeyedCallback<EmojiExpressionSet> listener) {
        if (DebugLog.isDebugging()) {
            // Start half of a timing pair; EmojiLoadCallback logs EMOJI_DataGet_End with the same
            // id and group text, so the two nanoTime stamps can be matched.
            RebuildLogger.logRebuild("DefaultInputDataManager", "EMOJI_DataGet_Start", System.nanoTime(), "mCurrentEmojiid|packagename: " + emojiId + " " + groupId);
        }
        // The wrapper keeps emojiId and groupId for the end log and passes the key, success flag
        // and value on to the caller's listener.
        manager.inputData.getEmojiManager().fetchEmojis(emojiId, groupId, cached, manager.inputStateHolder.isComposing(), new EmojiLoadCallback(this, emojiId, groupId, listener));
    }

    @Override
    public final void setStringListener(StringCallback listener) {
        manager.inputData.getEmojiManager().setInputListener(listener);
    }

    @Override
    public final void applySupport(boolean success, String emojiId,
                                   EmojiItem groupItem, List<EmojiConfigItem.EmojiSupportItem> favorite, int flag) {
        manager.inputData.getEmojiManager().applyConfig(success, emojiId, groupItem, favorite, flag);
    }
}
