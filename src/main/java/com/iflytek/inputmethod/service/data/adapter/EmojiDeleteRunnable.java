package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.common.util.file.FileUtils2;
import com.iflytek.inputmethod.service.data.module.emoji.ExpressionPaths;

import java.io.File;

final class EmojiDeleteRunnable implements Runnable {
    final EmojiDataImpl owner;
    final String emojiName;

    EmojiDeleteRunnable(EmojiDataImpl emojiDataImpl, String emoji) {
        this.owner = emojiDataImpl;
        this.emojiName = emoji;
    }

    @Override
    public final void run() {
        // The result of removeStoredItem is not checked here. Both paths below are deleted either way.
        this.owner.removeStoredItem(this.emojiName);
        // Deletes the downloaded .exp file, then the directory named after the emoji under the
        // expression dir.
        FileUtils2.deletePath(ExpressionPaths.expressionDownloadPath + this.emojiName + ".exp");
        FileUtils2.deletePath(ExpressionPaths.getExpressionDir() + File.separator + this.emojiName);
    }
}
