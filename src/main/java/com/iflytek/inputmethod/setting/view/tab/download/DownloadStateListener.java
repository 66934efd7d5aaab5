/*
 * Keeps DownloadTab's list in step with download controller callbacks once onConnected has bound
 * this listener to the task types. Each callback scans owner.items for the entry whose URL matches
 * the task's and edits it in place: finished tasks are removed, other tasks have their status,
 * path or byte counts copied over. A null task, or a status change while running, makes the tab
 * reload the whole list instead. Most paths end by notifying the adapter and asking the tab to
 * close the delete dialog if its entry changed.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.view.View;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;

final class DownloadStateListener extends DownloadObserver {
    private final DownloadTab owner;

    DownloadStateListener(final DownloadTab o) {
        owner = o;
    }

    @Override
    public void onFinished(DownloadObserverInfo task) {
        // A null task names no single entry, so the else branch rebuilds the list from the
        // controller.
        if (task != null) {
            if (owner.items == null) {
                return;
            }
            String key = task.getUrl();
            if (key == null) {
                return;
            }
            DownloadObserverInfo object = null;
            for (DownloadObserverInfo di : owner.items) {
                if (di != null && di.getUrl().equals(key)) {
                    object = di;
                    break;
                }
            }

            if (object != null) {
                owner.items.remove(object);
            }
            // Removing the last entry swaps the list for the empty-state layout and logs the same
            // timed event that refreshList logs for an empty list.
            if (owner.items.isEmpty()) {
                owner.listView.setVisibility(View.GONE);
                owner.emptyLayout.setVisibility(View.VISIBLE);
                if (owner.statLogger != null) {
                    owner.statLogger.recordTimedEvent(3, "1208", 1L);
                }
            } else {
                owner.listView.setVisibility(View.VISIBLE);
                owner.emptyLayout.setVisibility(View.GONE);
            }
            owner.adapter.notifyDataSetChanged();
        } else {
            owner.refreshList();
        }
        owner.dismissDialogIfStateChanged();
    }

    @Override
    public void onRemoved(DownloadObserverInfo task) {
        if (task != null && owner.items != null) {
            String key = task.getUrl();
            if (key == null) {
                return;
            }
            DownloadObserverInfo object = null;
            for (DownloadObserverInfo di : owner.items) {
                if (di != null && di.getUrl().equals(key)) {
                    object = di;
                    break;
                }
            }
            if (object != null) {
                // The matched entry is updated in place with the task's status, URL and byte
                // counts; no entry is added to or removed from the list.
                object.setStatus(task.getStatus());
                object.setUrl(task.getUrl());
                object.setTotalLength(task.getTotalBytes());
                object.setCurrentLength(task.getCurrentBytes());
            }
            owner.adapter.notifyDataSetChanged();
            owner.dismissDialogIfStateChanged();
        }
    }

    @Override
    public void onStatusChanged(DownloadObserverInfo task) {
        // Only non-running status changes are patched into one entry; a running status or a null
        // task reloads every entry through refreshList.
        if (task != null && !TaskStatus.isRunning(task.getStatus())) {
            String key = task.getUrl();
            if (key == null || owner.items == null) {
                return;
            }
            DownloadObserverInfo object = null;
            for (DownloadObserverInfo di : owner.items) {
                if (di != null && di.getUrl().equals(key)) {
                    object = di;
                    break;
                }
            }

            if (object != null) {
                int status = task.getStatus();
                // Status 2 or an error status copies the file path, and status 6 copies the
                // current byte count; status and URL are copied in every case.
                if (status == 2 || TaskStatus.isError(status)) {
                    object.setFilePath(task.getFilePath());
                } else if (status == 6) {
                    object.setCurrentLength(task.getCurrentBytes());
                }
                object.setStatus(status);
                object.setUrl(task.getUrl());
            }
            owner.adapter.notifyDataSetChanged();
        } else {
            owner.refreshList();
        }
        owner.dismissDialogIfStateChanged();
    }

    /**
     * Added tasks are ignored here and reach the list only when refreshList next reads all tasks.
     */
    @Override
    public void onAdded(DownloadObserverInfo task) {
    }
}
