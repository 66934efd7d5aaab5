/*
 * Deletes an emoji by name for its owner. It drops the stored record, then removes the download
 * file and the directory under the expression dir.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.common.util.file.FileHelper;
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
        // For name cat this deletes expressionDownloadPath followed directly by cat.exp, with no
        // separator added.
        FileHelper.deletePath(ExpressionPaths.expressionDownloadPath + this.emojiName + ".exp");
        FileHelper.deletePath(ExpressionPaths.getExpressionDir() + File.separator + this.emojiName);
    }
}
