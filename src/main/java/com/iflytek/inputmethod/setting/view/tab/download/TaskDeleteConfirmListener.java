/*
 * Positive-button handler of the delete dialog, holding the entry and group position captured when
 * the dialog was built. On confirm it reports a statistic, acts on the task through the controller
 * if the controller still knows its URL or reloads the list if not, and collapses the captured
 * group.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;

final class TaskDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final DownloadTab owner;
    private final DownloadObserverInfo info;
    private final int position;

    TaskDeleteConfirmListener(final DownloadTab o, final DownloadObserverInfo i, final int pos) {
        owner = o;
        info = i;
        position = pos;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int downStatus = info.getStatus();
        // Entries in an error status report type 7; every other status reports type 6.
        if (TaskStatus.isError(downStatus)) {
            owner.sendStat(7, info.getType(), info.getUrl(), info.getExtra());
        } else {
            owner.sendStat(6, info.getType(), info.getUrl(), info.getExtra());
        }

        if (owner.downloadManager.getTaskInfo(info.getUrl()) != null) {
            owner.downloadManager.retryTask(info.getUrl());
        } else {
            // An unknown URL means the row is stale, so the list is rebuilt from the controller.
            owner.refreshList();
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
        }
        owner.collapseGroupAt(position);
    }
}
