/*
 * Two storage checks: whether external storage reports the mounted state, and how many bytes are
 * free under a path with four blocks held back.
 */
package com.iflytek.common.util.device;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

public final class StorageUtils {
    public static boolean isExternalStorageMounted() {
        String status = null;
        boolean result = false;
        // Tries at most twice, retrying only when getExternalStorageState throws
        // NullPointerException. If both attempts fail, the result is false.
        for (int i = 0; i < 2 && status == null; i++) {
            try {
                status = Environment.getExternalStorageState();
            } catch (NullPointerException e) {
            }
        }
        if (status != null) {
            result = status.equals("mounted");
        }
        return result;
    }

    public static long getAvailableStorageSize(String filePath) {
        // A null or empty path returns 0 without calling StatFs.
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        StatFs localStatFs = new StatFs(filePath);
        // 4096-byte blocks with 1000 free give 4096 × 996 = 4,079,616 bytes. Fewer than four free
        // blocks give a negative result.
        return ((long) localStatFs.getBlockSize()) * (localStatFs.getAvailableBlocks() - 4L);
    }
}
