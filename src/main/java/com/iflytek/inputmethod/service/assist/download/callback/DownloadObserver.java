package com.iflytek.inputmethod.service.assist.download.callback;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

/**
 * In-process counterpart of DownloadTaskObserver: same four events, no RemoteException.
 * As DownloadStatusListener reads them: onTaskAdded carries a status change, onTaskUpdated the
 * progress, onTaskRemoved a task's addition (with its error code) and onTaskPaused its removal.
 */
public interface DownloadObserver {
    void onTaskUpdated(DownloadObserverInfo taskInfo);
    void onTaskRemoved(DownloadObserverInfo taskInfo);
    void onTaskAdded(DownloadObserverInfo taskInfo);
    void onTaskPaused(DownloadObserverInfo taskInfo);
}
