/*
 * Dialog click handler that walks every entry of group 0 from last to first, passing each to the
 * remote phrase service and then to groupData, and redraws the activity once afterwards.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;
import android.os.RemoteException;

final class ClearAllClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ClearAllClickListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Counts down from countItems(0, 0) - 1 to 0; with a count of 0 the body never runs.
        for (int k = activity.countItems(0, 0) - 1; k >= 0; k--) {
            try {
                // If registerGroup throws, moveGroup for that index is skipped, and the loop
                // carries on with the next lower index.
                activity.remotePhrase.registerGroup(activity.groupData.getGroup(0, k));
                activity.groupData.moveGroup(0, k);
            } catch (RemoteException ignored) {
            }
        }
        activity.refreshView();
    }
}
