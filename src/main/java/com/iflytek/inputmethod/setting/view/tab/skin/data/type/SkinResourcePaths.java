/*
 * Holds shared skin storage paths built from StorageDirs.getRootDir() at class load. Also holds
 * the preview file names that SkinBitmapLoader matches as lowercase suffixes of entry names.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.type;

import com.iflytek.common.lib.StorageDirs;

import java.io.File;

public final class SkinResourcePaths
{
  public static final String SKIN_ROOT = StorageDirs.getRootDir() + "skin";
  public static final String SKIN_DIR_WITH_SEPARATOR = StorageDirs.getRootDir() + "skin" + File.separator;
  public static final String IMAGE_CACHE_DIR = StorageDirs.getRootDir() + "imagecache" + File.separator;

  public static final String[] PREVIEW_FILE_NAMES = { "preview.jpg", "preview.png", "preview.jpeg", "preview.bmp", "preview.gif" };
}
