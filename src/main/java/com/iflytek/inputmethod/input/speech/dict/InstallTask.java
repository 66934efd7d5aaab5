/*
 * Runnable made by DictInstaller.installAsync that installs one zipped class dictionary on a
 * worker thread. It extracts the .bin to a temporary file and reads its info through dictStore. It
 * rejects invalid files and those older than the installed copy. Otherwise it frees the target
 * with updateDictFile and copies the file into DictPaths.dictDir, named by its own id with .bin.
 * Each run ends with exactly one callback.onFileEvent carrying a result code.
 */
package com.iflytek.inputmethod.input.speech.dict;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.device.PathUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.ExtendedDictEngine;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.setting.view.tab.dict.DataManager;
import com.iflytek.inputmethod.setting.view.tab.dict.DictPaths;
import com.iflytek.util.FileUtils;

import java.io.File;

final class InstallTask implements Runnable {
    final DictInstaller installer;
    final String dictPath;
    /**
     * Set to false in the constructor, so unzipClassDict always deletes the source zip.
     */
    final boolean keepSource;
    final SyncListener callback;
    final int requestId;
    final String dictId;
    final ExtendedDictEngine dictStore;
    final Context context;

    InstallTask(DictInstaller installer, String dictPath, SyncListener callback,
                int requestId, String dictId, ExtendedDictEngine dictStore, Context context) {
        this.installer = installer;
        this.dictPath = dictPath;
        keepSource = false;
        this.callback = callback;
        this.requestId = requestId;
        this.dictId = dictId;
        this.dictStore = dictStore;
        this.context = context;
    }

    @Override
    public final void run() {
        // Codes passed to onFileEvent: 0 installed, 1 no .bin or invalid info, 4 and 5 from load
        // codes 18 and 19, 6 copy failed, 7 a higher version installed, 255 no dictStore.
        int result = 0;
        String filePath = DictInstaller.unzipClassDict(dictPath, keepSource);
        // Local variable that shadows the field; it stays null until a target path is built, and
        // the report falls back to the zip path.
        String dictPath = null;

        // Nothing was extracted, so there is no temporary file to delete before reporting 1.
        if (TextUtils.isEmpty(filePath)) {
            callback.onFileEvent(requestId, dictId,
                    this.dictPath, 1);
        } else if (dictStore == null) {
            callback.onFileEvent(requestId, dictId,
                    this.dictPath, 255);
        } else {
            ClassDictInfo info = dictStore.findClassInfoAlt(filePath, false);

            // The do-while(false) works as a block that can be left by break: each break skips to
            // the shared cleanup and report below.
            do {
                if (info == null || !info.isValid()) {
                    // 按字典的校验码换算安装结果
                    if (info != null) {
                        int checkCode = info.getLoadCode();
                        // Example: load code 18 gives 4, 19 gives 5, and any other code or a null
                        // info gives 1.
                        if (checkCode == 18) {
                            result = 4;
                        } else if (checkCode == 19) {
                            result = 5;
                        } else {
                            result = 1;
                        }
                    } else {
                        result = 1;
                    }
                    break;
                }

                // This id, read from the dictionary itself, names the target file; the field
                // dictId is still what gets reported.
                String dictId = info.getDictId();
                if (DebugLog.isLoggable()) {
                    DebugLog.info(DictInstaller.TAG,
                            (new StringBuilder())
                                    .append("install dict id : ")
                                    .append(dictId)
                                    .toString());
                }
                // Finds the installed dictionary with that id; an entry whose own id fails a
                // case-insensitive match is treated as absent.
                ClassDictInfo localDict = (ClassDictInfo) DataManager
                        .loadDictInfos(context, dictStore)
                        .get(dictId);
                if (localDict != null
                        && !dictId.equalsIgnoreCase(localDict
                        .getDictId()))
                    localDict = null;
                // Only a strictly higher installed version blocks the install. Example: installed
                // 3 and new 2 gives 7, while installed 2 and new 2 reinstalls.
                if (localDict != null
                        && localDict.getVersion() > info
                        .getVersion())
                    result = 7;
                else {
                    // 安装 (覆盖原字典)
                    String dictDir = DictPaths.dictDir;
                    // Runs before the copy, so a different dictionary at the target path is moved
                    // to its own id instead of being overwritten.
                    installer.updateDictFile(dictStore, dictDir, dictId,
                            ".bin");
                    dictPath = PathUtil.joinPath(dictDir, dictId,
                            ".bin");
                    // On success the new file's info is read through findClassInfo and the result
                    // is 0; a failed copy leaves 6 with dictPath set, so the report names the
                    // intended target.
                    if (FileUtils.copyFile(filePath, dictPath, true)) {

                        // 读取新字典的 Meta
                        dictStore.findClassInfo(
                                dictPath, false);
                        result = 0;
                        break;
                    } else {
                        result = 6;
                    }
                }
            } while (false);

            // The temporary file is deleted on every path through the do-while, whether or not it
            // succeeded.
            FileUtils.deleteFile(new File(filePath));
            // Reports the installed .bin path once one was built, and the zip path given to
            // installAsync otherwise.
            callback.onFileEvent(requestId, dictId, dictPath == null ? this.dictPath
                    : dictPath, result);
        }
    }
}
