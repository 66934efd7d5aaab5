/*
 * Manages emoji groups keyed by string. It adds, deletes, replaces and checks items, loads groups
 * and expression sets through callbacks, applies configuration, and sends data with a sync
 * listener.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.Bundle;

import com.iflytek.inputmethod.input.callback.StringCallback;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public interface EmojiManager {
    void addEmoji(EmojiConfigItem emojiConfigItem);

    /**
     * Takes the same key, item, support list and type that EmojiRecordSource.addItems accepts,
     * plus an enabled flag.
     */
    void applyConfig(boolean enabled, String key, EmojiItem emojiItem, List<EmojiConfigItem.EmojiSupportItem> supportItems, int type);

    void bindRecords(EmojiRecordSource first, EmojiRecordSource second);

    void clearCache();

    void deleteEmoji(String key);

    /**
     * The result arrives through the KeyedCallback, not as a return value. force and async are
     * independent flags.
     */
    void fetchEmojis(String key, String name, boolean force, boolean async, KeyedCallback<EmojiExpressionSet> callback);

    boolean hasEmoji(String key);

    boolean isDownloaded(String key);

    void loadEmojiGroup(String key, EmojiConfigCallback emojiConfigCallback, int type, boolean force);

    void replaceEmojis(ArrayList<EmojiConfigItem> items);

    /**
     * Same shape as PluginService.sendMessage: an action, a key, a Bundle of extras and a
     * SyncListener for the outcome.
     */
    void sendData(String action, String key, Bundle extras, SyncListener syncListener);

    void setEmojiNames(List<String> names);

    void setInputListener(StringCallback stringCallback);
}
