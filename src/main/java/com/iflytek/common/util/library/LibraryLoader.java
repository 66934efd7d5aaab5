package com.iflytek.common.util.library;

import android.content.Context;

import com.iflytek.common.util.crypto.HashUtil;

import java.io.File;

/**
 * Loads a native library: first from the app's own library folder, then a copy in the files
 * folder whose size and md5 match the expected ones. False when neither can be loaded.
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    public static boolean loadLibrary(Context context, String name, long size, String md5) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            // falls back to a copy in the files folder
        }
        if (context == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), System.mapLibraryName(name));
        if (!file.isFile() || file.length() != size || !md5.equalsIgnoreCase(HashUtil.hash(file))) {
            return false;
        }
        try {
            System.load(file.getAbsolutePath());
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            return false;
        }
    }
}
