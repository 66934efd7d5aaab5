package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Records the chosen import source for ConfirmActionListener to read later.
 */
final class ConfirmChoiceListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ConfirmChoiceListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the first item (0), the quick-phrase import, sets pendingQuickImport. Any other index clears it.
        if (which == 0) {
            activity.pendingQuickImport = true;
        } else {
            activity.pendingQuickImport = false;
        }
    }
}
