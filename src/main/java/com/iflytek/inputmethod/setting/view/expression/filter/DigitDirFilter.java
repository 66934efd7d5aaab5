/*
 * Accepts only names made of digits that are also directories inside dir; the name is checked
 * first, so other names never touch the file system.
 */
package com.iflytek.inputmethod.setting.view.expression.filter;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Digital-named directory
 */
public final class DigitDirFilter implements FilenameFilter {
  @Override
  public final boolean accept(final File dir, final String filename) {
    final boolean isDigits = TextUtils.isDigitsOnly(filename);
    if (isDigits) {
      final File file = new File(dir, filename);
      return file.isDirectory();
    }
    return false;
  }
}
