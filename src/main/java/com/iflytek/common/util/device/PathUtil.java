/*
 * Builds file paths from a directory, a name and a suffix, lists a directory's files by suffix
 * through SuffixFilter, and finds the app's private data directory.
 */
package com.iflytek.common.util.device;

import android.content.Context;

import java.io.File;

/**
 * 描述: 组装路径工具类
 */
public final class PathUtil {

    /*
     * @param dir 绝对路径 没有文件名称
     * @param fileName 文件名称
     * @param suffix 后缀名
     */
    public static String joinPath(String dir, String fileName, String suffix) {
        String path;

        // A null suffix or a null dir is skipped; e.g. ("/data/x", "log", ".txt") gives
        // "/data/x/log.txt", and a dir that already ends in the separator gets no second one.
        if (suffix != null) {
            fileName = fileName.concat(suffix);
        }

        if (dir != null) {
            if (!dir.endsWith(File.separator)) {
                dir = dir.concat(File.separator);
            }
            path = dir.concat(fileName);
        } else
            path = fileName;

        return path;

    }

    public static String[] listFilesMatching(String path, String suffix) {
        File dir = new File(path);
        if (dir.exists()) {
            return dir.list(new SuffixFilter(suffix));
        }
        // Null when the directory does not exist, which callers must tell apart from an empty
        // array.
        return null;
    }

    /**
     * 获取app私有目录文件的路径，后面自带“/”
     */
    public static String getAppFilesDirPath(Context context) {
        if (context == null) {
            return null;
        }

        File dir = context.getFilesDir();
        if (dir != null) {
            // Uses the parent of the files directory, e.g. "/data/data/com.example/files" gives
            // "/data/data/com.example/".
            return dir.getParent()+"/";
        } else {
            return "/data/data/" + context.getPackageName() + "/";
        }
    }
}
