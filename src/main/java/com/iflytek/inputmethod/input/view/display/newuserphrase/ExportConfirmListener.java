package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

final class ExportConfirmListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ExportConfirmListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The export dialog's confirm: the phrases are exported over the existing file.
        activity.exportPhrases(UserPhraseManagerActivity.PHRASE_FILE_PATH);
    }
}
