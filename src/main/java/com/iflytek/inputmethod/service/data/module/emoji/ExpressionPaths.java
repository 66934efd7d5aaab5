/*
 * Builds expression paths on the StorageDirs root: the download and install folders, and the
 * info.ini path of a given or built-in package. One more download path is built on external
 * storage.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import android.os.Environment;

import com.iflytek.common.lib.StorageDirs;

import java.io.File;

public final class ExpressionPaths
{

    public ExpressionPaths()
    {
    }

    public static String getDownloadDir()
    {
        // Ends with a separator, so a file name can be appended directly.
        return (new StringBuilder()).append(StorageDirs.getRootDir()).append("expression_download").append(File.separator).toString();
    }

    public static String getExpressionDir()
    {
        return (new StringBuilder()).append(StorageDirs.getRootDir()).append("expression").toString();
    }

    public static String getDefaultInfoPath()
    {
        // The fixed folder name is used as given, and the result ends in info.ini.
        return (new StringBuilder()).append(StorageDirs.getRootDir()).append("expression").append(File.separator).append("ae298850-5704-11e3-949a-0800200c9a66").append(File.separator).append("info.ini").toString();
    }

    public static String getInfoPath(String s)
    {
        // For example, s = "abc" gives <root>expression/abc/info.ini, with no separator added
        // between the root and "expression".
        return (new StringBuilder()).append(StorageDirs.getRootDir()).append("expression").append(File.separator).append(s).append(File.separator).append("info.ini").toString();
    }

    /**
     * Computed once when the class loads, from external storage rather than StorageDirs. It is a
     * public, non-final static field, so any code can reassign it.
     */
    public static String expressionDownloadPath = (new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("iFlyIME").append(File.separator).append("expression_download").append(File.separator).toString();
}
