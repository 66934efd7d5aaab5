/*
 * Relays download events to AppRecommendPage: status changes and removals go to
 * onDownloadStateChanged, finished tasks go to onDownloadProgress, and a newly added task gives a
 * toast only when it is the one the page is waiting for.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;

/**
 * 功能简述：应用推荐下载状态监听
 */
final class RecommendDownloadListener extends DownloadObserver {
    final AppRecommendPage view;

    RecommendDownloadListener(AppRecommendPage view) {
        this.view = view;
    }

    /**
     * 功能简述：下载的状态监听
     */
    @Override
    public final void onStatusChanged(DownloadObserverInfo downloadInfo) {
        this.view.onDownloadStateChanged(downloadInfo);
    }

    @Override
    public final void onFinished(DownloadObserverInfo downloadInfo) {
        this.view.onDownloadProgress(downloadInfo);
    }

    @Override
    public final void onRemoved(DownloadObserverInfo downloadInfo) {
        this.view.onDownloadStateChanged(downloadInfo);
    }

    /**
     * 功能简述：当前等待的任务添加后提示
     */
    @Override
    public final void onAdded(DownloadObserverInfo downloadInfo) {
        // No toast is shown unless a pending id is set and equals the added task's URL, so tasks
        // added elsewhere stay silent.
        if (this.view.pendingDownloadId == null
                || !this.view.pendingDownloadId.equals(downloadInfo.getUrl())) {
            return;
        }
        DownloadUtils.showTaskToast(this.view.context, downloadInfo, this.view.toast);
    }
}
