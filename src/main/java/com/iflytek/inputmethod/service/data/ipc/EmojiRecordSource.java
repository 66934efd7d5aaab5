/*
 * Named source of emoji records. It adds an item with its support list under a key and loads an
 * expression set per key through a KeyedCallback.
 */
package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;

import java.util.List;

public interface EmojiRecordSource {
    void addItems(String key, EmojiItem emojiItem, List<EmojiConfigItem.EmojiSupportItem> supportItems, int type);

    void loadList(String key, boolean force, KeyedCallback<EmojiExpressionSet> callback);

    String getName();
}
