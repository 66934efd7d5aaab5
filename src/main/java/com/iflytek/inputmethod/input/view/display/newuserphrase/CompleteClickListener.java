package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

final class CompleteClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    CompleteClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The changes are committed before the follow-up call, then the same counter as
        // CounterIncrementClickListener is bumped.
        activity.commitChanges();
        UserPhraseManagerActivity.access$1700(activity);
        if (activity.statsStore != null) {
            activity.statsStore.setInt(4142, activity.statsStore.getInt(4142) + 1);
        }
    }
}
