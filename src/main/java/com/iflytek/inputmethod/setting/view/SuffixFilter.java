package com.iflytek.inputmethod.setting.view;

import java.io.File;
import java.io.FilenameFilter;

/* Accepts file names that end with the given suffix. */
final class SuffixFilter implements FilenameFilter {
    
    final ShareImageMerger task;
    final String           suffix;

    SuffixFilter(ShareImageMerger task, String suffix) {
        this.task = task;
        this.suffix = suffix;
    }

    /**
     * @see java.io.FilenameFilter#accept(File, String)
     */
    @Override
    public final boolean accept(File dir, String name) {
        // Case-sensitive match on the name only; an empty suffix accepts every file.
        return name.endsWith(this.suffix);
    }
}
