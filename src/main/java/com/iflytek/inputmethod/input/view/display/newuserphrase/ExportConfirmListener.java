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
        UserPhraseManagerActivity.access$4100(activity, activity.importFilePath, PhraseModeConstants.FORMAT_CSV, true);
    }
}
