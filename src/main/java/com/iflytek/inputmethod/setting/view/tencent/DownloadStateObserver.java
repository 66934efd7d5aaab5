/*
 * Download observer that TencentPluginView.onConnected binds to the plugin's download task and
 * that onResume sets again as the task listener. It reacts only to status changes: when a non-null
 * info reports status 8, it switches the page to its installed state. Added, finished and removed
 * events are ignored.
 */
package com.iflytek.inputmethod.setting.view.tencent;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

final class DownloadStateObserver extends DownloadObserver {

    final TencentPluginView view;

    DownloadStateObserver(TencentPluginView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAdded(DownloadObserverInfo addInfo) {
    }

    @Override
    public final void onStatusChanged(DownloadObserverInfo info) {
        if (info != null && info.getStatus() != 7 && info.getStatus() == 8) {
            view.showInstalledState();
        }
    }

    @Override
    public final void onFinished(DownloadObserverInfo finishInfo) {
    }

    @Override
    public final void onRemoved(DownloadObserverInfo removedInfo) {
    }
}
