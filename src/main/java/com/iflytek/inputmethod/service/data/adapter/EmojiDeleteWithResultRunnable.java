/*
 * Deletes an emoji by name like EmojiDeleteRunnable, but only after the stored record is removed.
 * It reports the outcome through the owner's notifyInstalled, passing the name and a code.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.emoji.ExpressionPaths;

import java.io.File;

final class EmojiDeleteWithResultRunnable implements Runnable {
    final EmojiDataImpl owner;
    final String emojiName;

    EmojiDeleteWithResultRunnable(EmojiDataImpl emojiDataImpl, String emoji) {
        this.owner = emojiDataImpl;
        this.emojiName = emoji;
    }

    @Override
    public final void run() {
        // When removeStoredItem returns false, nothing is deleted and 255 is reported. Otherwise both
        // paths are deleted and 0 is reported.
        if (!this.owner.removeStoredItem(this.emojiName)) {
            this.owner.notifyInstalled(this.emojiName, 255);
            return;
        }
        FileHelper.deletePath(ExpressionPaths.expressionDownloadPath + this.emojiName + ".exp");
        FileHelper.deletePath(ExpressionPaths.getExpressionDir() + File.separator + this.emojiName);
        // Success is reported after both delete calls have returned.
        this.owner.notifyInstalled(this.emojiName, 0);
    }
}
