package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Records the chosen option for ConfirmActionListener to read later.
 */
final class ConfirmChoiceListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ConfirmChoiceListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the first item (0) sets overwrite. Any other index clears it.
        if (which == 0) {
            activity.overwrite = true;
        } else {
            activity.overwrite = false;
        }
    }
}
