/*
 * Installs a zipped class dictionary off the calling thread. installAsync hands the work to an
 * InstallTask on TaskRunner, which calls the static unzipClassDict to pull the .bin entry into a
 * .tmp file and then calls updateDictFile to free the target path. Only then is the new file
 * copied in. Dictionary ids read through ExtendedDictEngine decide every file name, so a file
 * always ends up named after the id stored inside it.
 */
package com.iflytek.inputmethod.input.speech.dict;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.device.PathUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.ExtendedDictEngine;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DictInstaller {
    /**
     * InstallTask also uses this as its log tag.
     */
    static final String TAG = DictInstaller.class.getSimpleName();

    /**
     * Returns at once; the outcome arrives only through callback.onFileEvent, with requestId and
     * dictId passed back as given.
     */
    public final void installAsync(Context ctx, ExtendedDictEngine dictStore,
                                                 int requestId, String dictId, String dictPath, SyncListener callback)
    {
        TaskRunner.execute(new InstallTask(this, dictPath, callback,
                requestId, dictId, dictStore, ctx));
    }

    /**
     * Copies the first non-directory .bin entry into a .tmp file beside the zip and returns its
     * path. It returns null when no such entry exists or any step throws. Unless keepSource is
     * set, the zip is deleted in every case, even after a successful copy, because the finally
     * block runs after the return.
     */
    static String unzipClassDict(String dictPath, boolean keepSource)
    {
        File file = null;
        ZipFile zipFile = null;

        try {
            String dictName = dictPath;
            file = new File(dictName);
            zipFile = new ZipFile(file);

            // 从zip包中读取文件:
            String inputPath = null;
            // Entries are read in zip order and the loop returns on the first match, so any later
            // .bin entries are ignored.
            for (Enumeration it = zipFile.entries();
                 it.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) it.nextElement();
                String entryPath = entry.getName();
                if (entryPath.endsWith(".bin") && !entry.isDirectory()) {
                    // 包名去掉.bin
                    String pkgName = entryPath.substring(
                            entryPath.lastIndexOf(File.separator) < 0 ? 0
                                    : entryPath
                                    .lastIndexOf(File.separator),
                            entryPath.length() - ".bin".length());
                    // The name runs from the last separator up to the .bin suffix, so the
                    // separator stays: dict/foo.bin gives /foo, while a top-level foo.bin gives
                    // foo. That name is joined with the zip's parent directory and .tmp.
                    inputPath = PathUtil.joinPath(file.getParent(), pkgName, ".tmp");

                    // The copy finishes before the return, so the temporary file exists before the
                    // finally block closes the zip and removes it.
                    FileUtils.copyFile(zipFile.getInputStream(entry),
                            inputPath, true);
                    return inputPath;
                }
            }
        } catch (Exception e) {
            // Failures are logged only when debug logging is on; the method then falls through to
            // return null.
            if (DebugLog.isLoggable()) {
                DebugLog.error(TAG,
                        "unzipClassDictPkg error",
                        e);
            }
        } finally {
            try {
                // If opening the zip threw, zipFile is still null; the exception from close is
                // absorbed by this empty catch.
                zipFile.close();
            } catch (Exception e) {
            }

            // InstallTask always passes false, so the downloaded zip goes once its content is
            // copied or the attempt fails.
            if (!keepSource && file != null) {
                if (DebugLog.isLoggable()) {
                    DebugLog
                            .debug(TAG,
                                    "on line installn delete file : "
                                            + dictPath);
                }
                FileUtils.deleteFile(file);
            }
        }

        return null;
    }

    /**
     * Frees the path joined from dictDir, newDictId and ext. A file there that is unreadable or
     * invalid is deleted. A valid file whose stored id differs is moved to the path of its own id.
     * A file already holding newDictId stays, for the caller to copy over. An empty newDictId does
     * nothing.
     */
    final void updateDictFile(ExtendedDictEngine dictStore, String dictDir, String newDictId, String ext) {
        if (TextUtils.isEmpty(newDictId)) {
            return;
        }

        // 目标文件以字典id命名
        String dictPath = PathUtil.joinPath(dictDir, newDictId, ext);
        File dst = new File(dictPath);
        if (dst.exists()) {
            // 读取已有字典文件中的字典id
            ClassDictInfo info = dictStore.findClassInfoAlt(dictPath, false);
            // A null info and an invalid one are handled alike: the file can be kept under no id,
            // so it is removed.
            if (info == null || !info.isValid()) {
                // invalid file
                dst.delete();
            } else if (!newDictId.equalsIgnoreCase(info.getDictId())) {
                // 字典id不同: 先为已有文件腾出位置, 再按其自身的id重命名
                updateDictFile(dictStore, dictDir, info.getDictId(), ext);
                // The recursive call above has already cleared this target the same way. Example:
                // a file at A.bin holding id B first displaces whatever is at B.bin, then is
                // renamed to B.bin.
                String oldDictPath = PathUtil.joinPath(dictDir, info.getDictId(), ext);
                File src = new File(oldDictPath);
                dst.renameTo(src);
            }
        }
    }
}
