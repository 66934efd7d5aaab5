package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

public interface EmojiConfigCallback {
    void onInstallResult(String key, int status);

    void onItemAdded(EmojiConfigItem item);

    void onItemUpdated(EmojiConfigItem item);

    void onLoadDone();
}
