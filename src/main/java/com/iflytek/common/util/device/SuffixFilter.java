package com.iflytek.common.util.device;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts every name when the suffix is null or empty, and otherwise only names ending with it;
 * PathUtil.listFilesMatching lists directories through it.
 */
final class SuffixFilter implements FilenameFilter {
    final String suffix;

    SuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return TextUtils.isEmpty(suffix) || name.endsWith(suffix);
    }
}
