/*
 * Builds a directory path string under the external storage root.
 */
package com.iflytek.inputmethod.plugin.entity.constants;

import android.os.Environment;

import java.io.File;

/**
 * 插件存储路径
 *
 */
public final class PluginPaths {

    /**
     * 获取外部存储下 sogou/sga 目录的路径
     */
    public static String getSogouSgaPath() {
        // The result ends with a separator, e.g. a root of /storage/emulated/0 yields
        // /storage/emulated/0/sogou/sga/, so a file name can be appended directly.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "sogou" + File.separator + "sga" + File.separator;
        return path;
    }
}
