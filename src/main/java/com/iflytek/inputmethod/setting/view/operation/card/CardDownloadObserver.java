/*
 * Watches download tasks on behalf of an OperationView. Only the added event does anything: it
 * shows a task toast for the new download. The other callbacks are intentionally empty.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;

final class CardDownloadObserver extends DownloadObserver {
    final OperationView owner;

    CardDownloadObserver(OperationView owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatusChanged(DownloadObserverInfo info) {
    }

    @Override
    public final void onFinished(DownloadObserverInfo info) {
    }

    @Override
    public final void onRemoved(DownloadObserverInfo info) {
    }

    @Override
    public final void onAdded(DownloadObserverInfo info) {
        // Passes the previous toast in and stores whatever comes back on the owner, so the next
        // added event works with the latest toast.
        owner.toast = DownloadUtils.showTaskToast(owner.context, info, owner.toast);
    }

}
