/*
 * Accepts file names that end in "exp" and do not contain the fixed id string that
 * ExpressionLoadTask treats as the bundled set; "fooexp" passes as well, because no dot is
 * required.
 */
package com.iflytek.inputmethod.service.data.adapter;

import java.io.File;
import java.io.FilenameFilter;

final class ExpFileFilter implements FilenameFilter {
    final EmojiDataImpl manager;

    ExpFileFilter(EmojiDataImpl manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String fileName) {
        boolean show = (fileName.endsWith("exp")) && (!(fileName.contains("ae298850-5704-11e3-949a-0800200c9a66")));

        return show;
    }
}
