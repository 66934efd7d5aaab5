/*
 * Accepts a name only when it refers to a directory inside dir; plain files are rejected.
 */
package com.iflytek.inputmethod.setting.view.expression.filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Directory filter
 */
public final class ChildDirFilter implements FilenameFilter {

  @Override
  public final boolean accept(File dir, String filename) {
    File f = new File(dir, filename);
    return f.isDirectory();
  }
}
