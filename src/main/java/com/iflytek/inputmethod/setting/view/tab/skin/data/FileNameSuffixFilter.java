/*
 * Accepts file names that end with a fixed suffix; a null or empty suffix accepts every name, and
 * the directory argument is ignored.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

final class FileNameSuffixFilter
  implements FilenameFilter
{
  final String suffix;

  FileNameSuffixFilter(String suffix)
  {
    this.suffix = suffix;
  }

  @Override
  public final boolean accept(File dir, String name) {
    boolean bool = false;

    if (TextUtils.isEmpty(this.suffix))
      bool = true;
    else
      bool = name.endsWith(this.suffix);

    return bool;
  }
}
