/*
 * Builds absolute paths under the app's private files directory for skin data: the skin root, and
 * its theme and layout subfolders. All three methods resolve the base directory the same way
 * before appending their subpath.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;

import java.io.File;

public final class SkinDirectories{

    public static String getThemeDirectory(Context context)
    {
        File file = context.getFilesDir();
        if(file == null)
        {
            // getFilesDir can return null. In that case a path of the form
            // data/data/<package>/files is built by hand; it has no leading slash, so
            // getAbsolutePath resolves it against the working directory.
            file = new File((new StringBuilder()).append("data/data/").append(context.getPackageName()).append("/").append("files").toString());
        }
        // For example, a files dir of /x/files gives /x/files/skin/theme.
        return (new StringBuilder()).append(file.getAbsolutePath()).append(File.separator).append("skin").append(File.separator).append("theme").toString();
    }

    public static String getSkinDirectory(Context context)
    {
        File file = context.getFilesDir();
        if(file == null)
        {
            file = new File((new StringBuilder()).append("data/data/").append(context.getPackageName()).append("/").append("files").toString());
        }
        // The skin root is the parent of the theme and layout folders returned by the other two
        // methods.
        return (new StringBuilder()).append(file.getAbsolutePath()).append(File.separator).append("skin").toString();
    }

    public static String getLayoutDirectory(Context context)
    {
        File file = context.getFilesDir();
        if(file == null)
        {
            file = new File((new StringBuilder()).append("data/data/").append(context.getPackageName()).append("/").append("files").toString());
        }
        // For example, a files dir of /x/files gives /x/files/skin/layout.
        return (new StringBuilder()).append(file.getAbsolutePath()).append(File.separator).append("skin").append(File.separator).append("layout").toString();
    }
}
