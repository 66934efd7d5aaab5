/*
 * Builds absolute path strings for the app's data files. The public constants are formed once,
 * when the class initializes, from the external storage root. The getters form paths under the
 * app's internal files directory on each call, so the result follows the given Context.
 */
package com.iflytek.inputmethod.service.data;

import android.content.Context;
import android.os.Environment;

import com.iflytek.common.util.device.PathUtil;

import java.io.File;

public final class AppPaths {
    /**
     * Each constant is computed from Environment.getExternalStorageDirectory during class
     * initialization and keeps that value afterwards.
     */
    public static final String IMAGE_CACHE_DIR = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iFlyIME" + File.separator + "imagecache");
    public static final String SMART_DIR = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iFlyIME" + File.separator + "smart");
    public static final String SMART_CRASH_LOG = (SMART_DIR + File.separator + "smart_crash.log");
    public static final String SMART_EXCEPTION_ZIP = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SmartException.zip");
    public static final String UNCAUGHT_EXCEPTION_LOG = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FlyIMEUncaughtException.log");

    public static String getUserDictPath(Context context) {
        return getFilePath(context, "user_dict.dic");
    }

    public static String getHotDictPath(Context context) {
        return getFilePath(context, "hot_dict.dic");
    }

    public static String getUserAssPath(Context context) {
        return getFilePath(context, "userAss.bin");
    }

    public static String getCphrasePath(Context context) {
        return getFilePath(context, "cphrase");
    }

    public static String getFilePath(Context context, String fileName) {
        // Falls back to /data/data/<package>/files when getFilesDir returns null. For package pkg
        // and user_dict.dic this gives /data/data/pkg/files/user_dict.dic.
        String path = context.getFilesDir() != null ? context.getFilesDir().getAbsolutePath() : "/data/data/" + context.getPackageName() + "/files";
        return path + File.separator + fileName;
    }

    public static File getSharedPrefsFile(Context context) {
        String baseDir = PathUtil.getAppFilesDirPath(context);
        // For package pkg the name is pkg_preferences.xml, and the file sits in a shared_prefs
        // folder under the directory PathUtil returns.
        String prefsFileName = context.getPackageName() + "_" + "preferences.xml";
        return new File(new File(baseDir, "shared_prefs"), prefsFileName);
    }
}
