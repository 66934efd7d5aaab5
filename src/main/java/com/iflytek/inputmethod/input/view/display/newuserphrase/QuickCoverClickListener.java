package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Confirms covering the quick-phrase group with the latest quick-phrase file.
 */
final class QuickCoverClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    QuickCoverClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.importPhrases(activity.latestQuickFile, PhraseModeConstants.MODE_TWO, true);
    }
}
