/*
 * Accepts a name when dir joined with it is an existing directory, whatever the name is.
 */
package com.iflytek.inputmethod.setting.view.expression.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Subdirectory
 */
public final class DirectoryFilter implements FilenameFilter {
  @Override
  public final boolean accept(final File dir, final String filename) {
    final File file = new File(dir, filename);
    return file.isDirectory();
  }
}
