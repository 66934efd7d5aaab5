/*
 * Dialog click handler that performs the same counter update as CompleteClickListener, without
 * opening any setting first.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Bumps counter 4142 by one. Nothing happens when mainService is null.
 */
final class CounterIncrementClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    CounterIncrementClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.mainService != null) {
            // The new value comes from a fresh getIntSetting read, so a stored 5 is written back
            // as 6.
            activity.mainService.setIntSetting(4142, activity.mainService.getIntSetting(4142) + 1);
        }
    }
}
