/*
 * Accepts names that end in "exp" and lack the fixed id string, by the same rule as ExpFileFilter;
 * a change to either filter does not carry over to the other.
 */
package com.iflytek.inputmethod.service.data.adapter;

import java.io.File;
import java.io.FilenameFilter;

final class LegacyExpFileFilter implements FilenameFilter {

    final EmojiDataImpl manager;

    LegacyExpFileFilter(EmojiDataImpl manager) {
        super();
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String name) {
        
        boolean result = (name.endsWith("exp"))
                && (!(name.contains("ae298850-5704-11e3-949a-0800200c9a66")));
        
        return result;
    }

}
