/*
 * Decides which groups open when a row is clicked: it looks up the entry at the clicked position
 * in DownloadTab.items and, unless its type and error status rule it out, expands it while
 * collapsing the previously selected group, or toggles it when it is that same group. Clicks on
 * the view with id setting_downloading_btn_linearLayout are passed over.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.view.View;
import android.widget.ExpandableListView;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.smartisan.R;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final DownloadTab owner;

    GroupClickListener(final DownloadTab o) {
        owner = o;
    }


    /* (non-Javadoc)
     * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View, int, long)
     */
    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v,
            final int groupPosition, final long id) {
        if (v.getId() != R.id.setting_downloading_btn_linearLayout) {
            DownloadObserverInfo info = null;
            // A position past the list end, or a null list, leaves info null, which counts as
            // expandable.
            if (owner.items != null && owner.items.size() > groupPosition) {
                info = owner.items.get(groupPosition);
            }
            boolean isValid = true;
            if (info != null) {
                int downloadFrom = info.getType();
                // Types 3, 8, 14, 16 and 17 always expand; other types expand unless they are in
                // an error status and of type 4, 5, 10, 11 or 12. For example, a type 11 entry in
                // error stays collapsed, while a type 11 entry not in error expands.
                if (downloadFrom != 3
                        && downloadFrom != 8
                        && downloadFrom != 16
                        && downloadFrom != 17
                        && downloadFrom != 14) {
                    int downloadStatus = info.getStatus();
                    if (TaskStatus.isError(downloadStatus)) {
                        isValid = downloadFrom != 11
                                && downloadFrom != 12
                                && downloadFrom != 5
                                && downloadFrom != 4
                                && downloadFrom != 10;
                    }
                }
            }
            if (isValid) {
                if (owner.selectedGroup == -1) {
                    owner.listView.expandGroup(groupPosition);
                } else if (owner.selectedGroup != -1 && owner.selectedGroup != groupPosition) {
                    owner.listView.collapseGroup(owner.selectedGroup);
                    owner.listView.expandGroup(groupPosition);
                } else if (owner.selectedGroup == groupPosition) {
                    if (owner.listView.isGroupExpanded(groupPosition)) {
                        owner.listView.collapseGroup(groupPosition);
                    } else if (!owner.listView.isGroupExpanded(groupPosition)) {
                        owner.listView.expandGroup(groupPosition);
                    }
                }
                // The clicked group becomes selectedGroup even after a toggle collapse, so a
                // second click on it expands it again.
                owner.selectedGroup = groupPosition;
            } else {
                owner.listView.collapseGroup(groupPosition);
            }

        }
        // Returning true claims every click, so the list view applies no expand toggle of its own
        // and only the calls above change groups.
        return true;
    }
}
