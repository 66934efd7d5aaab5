/*
 * Moves observer callbacks onto the helper's MainThreadHandler by posting a message whose obj is
 * the task info. The codes are added 3, paused 2, updated 4 and removed 1; the handler treats 1 as
 * an error, 3 as a status change and 4 as progress, and ignores 2.
 */
package com.iflytek.inputmethod.service.assist.download;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver;

// Forwards observer callbacks to the helper's main-thread handler
final class DownloadStatusListener implements DownloadObserver {
    final DownloadHelper owner;

    DownloadStatusListener(DownloadHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onTaskAdded(DownloadObserverInfo info) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("DownloadHelper", "onStatusChanged: " + info.getStatus());
        }
        // The handler stays null until addObserver receives a non-null listener, so any event
        // before that is dropped.
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(3, info));
        }
    }

    @Override
    public final void onTaskPaused(DownloadObserverInfo info) {
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(2, info));
        }
    }

    @Override
    public final void onTaskUpdated(DownloadObserverInfo info) {
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(4, info));
        }
    }

    @Override
    public final void onTaskRemoved(DownloadObserverInfo info) {
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(1, info));
        }
    }
}
