/*
 * Dialog click handler that hands one item to the remote phrase service, removes the matching
 * group from groupData, and then redraws the activity.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;
import android.os.RemoteException;

final class DeleteItemClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;
    /**
     * Position captured when the dialog was built; the same value picks the item to register and
     * the group to remove.
     */
    final int index;

    DeleteItemClickListener(UserPhraseManagerActivity host, int groupIndex) {
        super();
        activity = host;
        index = groupIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.remotePhrase.registerItem(activity.groupData.getItem(index));
            // Runs only if registerItem returned without a RemoteException; on failure the data is
            // left as it was, but refreshView below still runs.
            activity.groupData.removeGroup(index);
        } catch (RemoteException ignored) {
        }
        activity.refreshView();
    }
}
