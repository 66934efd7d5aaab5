package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Passes DEFAULT_GROUP_NAME whichever button was pressed.
 */
final class ResetClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ResetClickListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserPhraseManagerActivity.access$3900(activity, UserPhraseManagerActivity.DEFAULT_GROUP_NAME);
    }
}
