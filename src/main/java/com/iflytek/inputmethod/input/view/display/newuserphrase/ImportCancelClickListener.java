package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Cancels the import choice, dropping the option picked so far.
 */
final class ImportCancelClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ImportCancelClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.pendingQuickImport = false;
        activity.pendingFileImport = false;
    }
}
