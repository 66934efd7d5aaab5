/*
 * Keeps at most one group open: when a group expands, every other group in the activity's list
 * view is collapsed.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.os.RemoteException;
import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final UserPhraseManagerActivity activity;

    GroupExpandListener(UserPhraseManagerActivity host) {
        activity = host;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        int totalGroups = 0;
        // If getGroupCount throws, totalGroups stays 0, the loop does not run, and nothing is
        // collapsed.
        try {
            totalGroups = activity.groupData.getGroupCount();
        } catch (RemoteException ignored) {
        }
        for (int i = 0; i < totalGroups; i++) {
            if (groupPosition != i) {
                activity.listView.collapseGroup(i);
            }
        }
    }
}
