/*
 * Replaces the custom candidate file in the owner's custom directory with content written from
 * sourcePath, reloads the candidate data's item resources, notifies the owner's listeners and then
 * hands the data to the optional callback.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

import java.io.File;

final class CandFileSaveTask implements Runnable {
    final CustomCandManager owner;
    final String sourcePath;
    final CustomCandData candData;
    final Callback callback;

    CandFileSaveTask(CustomCandManager customCandManager, String sourcePath, CustomCandData customCandData, Callback callback) {
        this.owner = customCandManager;
        this.sourcePath = sourcePath;
        this.candData = customCandData;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String customDir = this.owner.getCustomDir(this.owner.context);
        if (!FileHelper.fileExists(customDir)) {
            new File(customDir).mkdirs();
        }
        // The file name is appended with no separator, so getCustomDir must return a path that
        // already ends with one.
        String str = customDir + "cand.ud";
        if (FileHelper.fileExists(str)) {
            // Any earlier file at this path is removed first, so the write starts with no file
            // there.
            FileHelper.deletePath(str);
        }
        FileHelper.writeText(this.sourcePath, str);
        // Resources are reloaded only after the write, and listeners are notified only after that
        // reload, so both see the new file.
        this.candData.loadItemResources(this.owner.context, this.owner, this.owner.configStore);
        this.owner.notifyDataChanged();
        if (this.callback != null) {
            this.callback.onResult(this.candData);
        }
    }
}
