/*
 * Dialog click handler that drives two pieces of activity state: a settings call and a counter
 * update through the activity's mainService.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

final class CompleteClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    CompleteClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The show-all setting opens first, then the same counter as
        // CounterIncrementClickListener is bumped.
        activity.openShowAllSetting();
        // The check guards only the counter, so the show-all setting still opens when mainService
        // is null.
        if (activity.mainService != null) {
            activity.mainService.setIntSetting(4142, activity.mainService.getIntSetting(4142) + 1);
        }
    }
}
