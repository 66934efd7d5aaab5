/*
 * For each id, removes its stored record, and only when that succeeds deletes the downloaded
 * archive and the unpacked directory and reports status 0. When removal fails it reports 255 and
 * leaves the files alone.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.emoji.ExpressionPaths;

import java.io.File;
import java.util.List;

final class ExpressionDeleteTask implements Runnable {

    final EmojiDataImpl manager;
    final List names;

    ExpressionDeleteTask(EmojiDataImpl manager, List names) {
        this.manager = manager;
        this.names = names;
    }

    @Override
    public void run() {
        // names must hold only Strings, or the cast fails when an element is read.
        for (String name : (List<String>) this.names) {
            if (!this.manager.removeStoredItem(name)) {
                this.manager.notifyInstalled(name, 255);
                continue;
            }

            // Example: id "abc" gives expressionDownloadPath + "abc.exp" and getExpressionDir() +
            // separator + "abc".
            String zipFilePath = ExpressionPaths.expressionDownloadPath + name + ".exp";
            FileHelper.deletePath(zipFilePath);
            String unzipFilePath = ExpressionPaths.getExpressionDir() + File.separator + name;
            
            FileHelper.deletePath(unzipFilePath);
                    
            this.manager.notifyInstalled(name, 0);
        }
                    
    }

}
