package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Renames the first group to the default group name whichever button was pressed.
 */
final class ResetClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ResetClickListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.renameGroup(0, activity.getString(com.iflytek.inputmethod.smartisan.R.string.user_phrase_default_group_name));
    }
}
