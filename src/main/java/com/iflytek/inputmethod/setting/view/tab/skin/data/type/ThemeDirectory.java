/*
 * Absolute path of the theme directory under external storage, built once at class load, with a
 * trailing separator.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.type;

import android.os.Environment;

import java.io.File;

public final class ThemeDirectory
{
  public static final String THEME_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iFlyIME" + File.separator + "skin" + File.separator + "theme" + File.separator;
}
