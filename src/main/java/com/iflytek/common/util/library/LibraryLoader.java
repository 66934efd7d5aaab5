package com.iflytek.common.util.library;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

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
        if (!file.isFile() || file.length() != size || !md5.equalsIgnoreCase(md5Of(file))) {
            return false;
        }
        try {
            System.load(file.getAbsolutePath());
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            return false;
        }
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }
}
