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
        // Reuses importFilePath in CSV format, with true as the last argument where the
        // file-picker paths pass false.
        activity.exportPhrases(UserPhraseManagerActivity.PHRASE_FILE_PATH);
    }
}
