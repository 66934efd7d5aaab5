/*
 * Accepts names that start with the fixed prefix below, ignoring case through the default locale;
 * the directory argument is not used.
 */
package com.iflytek.inputmethod.setting.view.expression.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * WeChat emoticon filter
 */
public final class WeChatEmoticonFilter implements FilenameFilter {

  @Override
  public final boolean accept(File dir, String filename) {
    return filename.toLowerCase(Locale.getDefault()).startsWith("com.tencent.xin.emoticon");
  }
}
