/*
 * Dispatches messages on the given looper to the owning DownloadHandleManager. Codes 1 to 5
 * forward task added, removed, status, progress and resumable events to its static handlers. Codes
 * 6 and 7 set or clear its observer, and any other code is ignored.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver;

final class DownloadHandler extends Handler {
    DownloadHandler(DownloadHandleManager downloadHandlerManager, Looper looper) {
        super(looper);
        owner = downloadHandlerManager;
    }

    @Override
    public final void handleMessage(Message message) {
        // The message's what selects the action, and obj is cast to the type each case expects, so
        // a sender must post the matching obj type or the cast fails on the looper thread.
        switch (message.what) {
            default:
                return;

            case 1:
                DownloadHandleManager.handleTaskAdded(owner, (DownloadObserverInfo) message.obj);
                return;

            case 2:
                DownloadHandleManager.handleTaskRemoved(owner, (String) message.obj);
                return;

            case 3:
                // Status changes pass arg1, arg2 and obj uncast, so the handler decides how to
                // read them.
                DownloadHandleManager.handleStatusChanged(owner, message.arg1, message.arg2, message.obj);
                return;

            case 4:
                DownloadHandleManager.handleProgressChanged(owner, (String) message.obj, message.arg1);
                return;

            case 5:
                DownloadHandleManager.handleResumableChanged(owner, (DownloadObserverInfo) message.obj);
                return;

            case 6:
                owner.setListener((DownloadObserver) message.obj);
                return;

            case 7:
                owner.removeListener();
                return;
        }
    }

    /**
     * Assigned once in the constructor; every case calls into this manager.
     */
    final DownloadHandleManager owner;
}
