/*
 * Watches download tasks for HotWordUpdater and forwards status changes of type-6 tasks to its
 * handler as DOWNLOAD messages, so the result dialog is built on the handler's thread. Nothing is
 * forwarded while manualCheck is true, and the other callbacks do nothing.
 */
package com.iflytek.inputmethod.input.hotword.update;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

final class HotWordDownloadObserver extends DownloadObserver {

    final HotWordUpdater owner;

    HotWordDownloadObserver(HotWordUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdded(DownloadObserverInfo info) {

    }

    @Override
    public final void onRemoved(DownloadObserverInfo info) {

    }

    @Override
    public final void onStatusChanged(DownloadObserverInfo info) {
        if (!owner.manualCheck && info.getType() == 6) {
            owner.handler.sendMessage(owner.handler.obtainMessage(WeakHotWordHandler.DOWNLOAD, info));
        }
    }

    @Override
    public final void onFinished(DownloadObserverInfo info) {

    }
}
