/*
 * Runtime exception for a failed native library load. Its message is built on each read and
 * reports free storage, the size of the same library file in the lib and app_lib folders under the
 * app files directory, and memory figures taken through the owning manager's context.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import com.iflytek.common.util.device.MemoryUtil;
import com.iflytek.common.util.file.FileHelper;

import java.io.File;
import java.io.PrintWriter;

final class LoadFailException extends RuntimeException {
    private static final long serialVersionUID = 1;
    final SmartEngineManager owner;

    private LoadFailException(SmartEngineManager smartEngineManger) {
        this.owner = smartEngineManger;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    LoadFailException(SmartEngineManager smartEngineManger, byte marker) {
        this(smartEngineManger);
    }

    @Override
    public final String getMessage() {
        long libSize;
        long iflyso_appSize;
        String strFilesPath = FileHelper.getFilesDirectory(this.owner.context) + File.separator;
        String path = strFilesPath + "lib" + File.separator + "libsmartaiwrite-jni-v19.so";
        File fileTemp = new File(path);
        // A missing file is reported as size -1, so with only a 2048-byte app_lib copy present the
        // message reads load library:-1, app_lib size:2048.
        if (fileTemp.exists()) {
            libSize = fileTemp.length();
        } else {
            libSize = -1;
        }
        path = strFilesPath + "app_lib" + File.separator + "libsmartaiwrite-jni-v19.so";
        File iflyso_app = new File(path);
        if (iflyso_app.exists()) {
            iflyso_appSize = iflyso_app.length();
        } else {
            iflyso_appSize = -1;
        }
        return "keystokespacestatus:" + Integer.toString(SmartEngineManager.getAvailableSpaceMb(false)) + ",load library:" + Long.toString(libSize) + ", app_lib size:" + iflyso_appSize + ",mem left:" + MemoryUtil.getAvailableRamMb(this.owner.context) + "process mem:" + MemoryUtil.getProcessRamMb(this.owner.context) + "total mem:" + MemoryUtil.getTotalRamMb();
    }

    @Override
    public final void printStackTrace(PrintWriter w) {
        if (w != null) {
            // Only this fixed line is written, never the stack frames; a null writer is skipped.
            w.append("LocalEnginemock keystoke crash with loadlibrary fail");
        }
    }
}
