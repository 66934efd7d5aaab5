/*
 * Builds skin paths on the shared storage root from StorageDirs, and holds a fixed list of preview
 * file names and a conversion path.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import com.iflytek.common.lib.StorageDirs;

import java.io.File;

public final class SkinPathHelper
{

    public SkinPathHelper()
    {
    }

    public static String getSkinDir()
    {
        // "skin" is appended directly to the root with no separator added.
        return (new StringBuilder()).append(StorageDirs.getRootDir()).append("skin").toString();
    }

    public static String getThemeDir()
    {
        return (new StringBuilder()).append(getSkinDir()).append(File.separator).append("theme").toString();
    }

    public static String getUserDefineDir()
    {
        return (new StringBuilder()).append(getSkinDir()).append(File.separator).append("user_define").toString();
    }

    /**
     * Preview file names, one per image extension.
     */
    public static final String previewFileNames[] = {
        "preview.png", "preview.jpg", "preview.jpeg", "preview.bmp", "preview.gif"
    };
    /**
     * A public, non-final static field, so any code can reassign it.
     */
    public static String skinConvertPath = "skinConvert/it";

}
