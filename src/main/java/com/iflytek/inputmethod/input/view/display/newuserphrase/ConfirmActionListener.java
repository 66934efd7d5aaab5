package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Acts on the import source chosen earlier.
 */
final class ConfirmActionListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ConfirmActionListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.pendingQuickImport) {
            activity.importQuickPhrases();
        } else {
            // The file path marks the file import as pending, then opens the chooser.
            activity.pendingFileImport = true;
            activity.showFileChooser();
        }
    }
}
