/*
 * Accepts directory entries whose names end in ".it"; SkinChangeDataManager uses it to list local
 * theme files.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

final class SkinFileFilter implements FilenameFilter {
    final SkinChangeDataManager owner;

    SkinFileFilter(SkinChangeDataManager skinChangeDataManager) {
        this.owner = skinChangeDataManager;
    }

    @Override
    public final boolean accept(File file, String name) {
        // A null or empty name is rejected before endsWith is reached.
        return !TextUtils.isEmpty(name) && name.endsWith(".it");
    }
}
