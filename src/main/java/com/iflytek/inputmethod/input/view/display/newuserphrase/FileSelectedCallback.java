/*
 * File chooser callback that validates the chosen file and routes it to an import. The checks run
 * in a fixed order: storage mounted, then file exists, then extension. An ".ini" file maps to
 * MODE_ONE and a ".csv" file to MODE_TWO. With pendingFileImport set, the user is asked about
 * overwriting before the import; otherwise the import starts at once.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import java.io.File;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.FileSelectListener;

final class FileSelectedCallback implements FileSelectListener {
    final UserPhraseManagerActivity activity;

    FileSelectedCallback(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onFileSelected(File file) {
        // The chooser closes before any check, so it is gone on every outcome, failures included.
        activity.fileDialog.dismiss();
        // An unmounted storage fails before the file is touched, so exists() is never asked of an
        // unavailable volume.
        if (!StorageUtils.isExternalStorageMounted()) {
            activity.showImportFailed();
        } else if (!file.exists()) {
            activity.showImportFailed();
        } else if (file.getAbsolutePath().toLowerCase().endsWith(".ini")) {
            // pendingFileImport picks between the two calls. The direct call passes false as its last
            // argument.
            if (activity.pendingFileImport) {
                activity.showOverwriteDialog(true, file.getAbsolutePath(), PhraseModeConstants.MODE_ONE);
            } else {
                activity.importPhrases(file.getAbsolutePath(), PhraseModeConstants.MODE_ONE, false);
            }
        } else if (file.getAbsolutePath().toLowerCase().endsWith(".csv")) {
            if (activity.pendingFileImport) {
                activity.showOverwriteDialog(true, file.getAbsolutePath(), PhraseModeConstants.MODE_TWO);
            } else {
                activity.importPhrases(file.getAbsolutePath(), PhraseModeConstants.MODE_TWO, false);
            }
        } else {
            // Any other extension, or none at all, ends in the format error and starts no import.
            activity.showFormatError();
        }
    }
}
