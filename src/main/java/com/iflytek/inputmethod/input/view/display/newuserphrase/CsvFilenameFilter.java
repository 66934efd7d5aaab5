/*
 * Filename filter that accepts a name only when it ends in ".csv"; the check is case-sensitive,
 * and neither dir nor the activity is consulted.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import java.io.File;
import java.io.FilenameFilter;

final class CsvFilenameFilter implements FilenameFilter {
    final UserPhraseManagerActivity activity;

    CsvFilenameFilter(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".csv");
    }
}
