/*
 * Contract for emoji handling: clearing, choosing a config item, fetching and updating expression
 * sets for an orientation, registering a StringCallback for text, and applying support items to a
 * tab.
 */
package com.iflytek.inputmethod.input.callback;

import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;

import java.util.List;

public interface EmojiCallback {
    void clear();
    void selectConfig(EmojiConfigItem config);
    /**
     * The result comes back through KeyedCallback, whose onResult takes a string key, a boolean
     * flag and the value, as ResultForwarder shows for its own KeyedCallback.
     */
    void fetchEmoji(String key, String type, boolean landscape, KeyedCallback<EmojiExpressionSet> callback);
    void updateEmoji(String key, EmojiConfigCallback callback, boolean landscape);
    void setStringListener(StringCallback callback);
    void applySupport(boolean active, String text, EmojiItem type, List<EmojiConfigItem.EmojiSupportItem> items, int tab);
}
