/*
 * Handles download events for DownloadHelper on the main looper, so UI callbacks run on the main
 * thread whichever thread posted the event. The helper is held only weakly, so a pending message
 * neither keeps a discarded helper alive nor acts after it is collected. Each message carries a
 * DownloadObserverInfo, and events about any download other than the helper's current request are
 * ignored.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

import java.lang.ref.WeakReference;

final class MainThreadHandler extends Handler {
    private WeakReference<DownloadHelper> owner;
    public MainThreadHandler(DownloadHelper downloadHelper) {
        super(Looper.getMainLooper());
        owner = new WeakReference<DownloadHelper>(downloadHelper);
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (owner.get() != null) {
            DownloadHelper d = owner.get();
            switch (msg.what){
                // error reported for the current download
                case 1: {
                    DownloadObserverInfo info = (DownloadObserverInfo) msg.obj;
                    // Acts only on a non-zero error code; after reporting it, the request url is
                    // cleared so that isSameDownload fails and later events for that task are
                    // ignored.
                    if (d.isSameDownload(info) && info.getErrorCode() != 0) {
                        d.handleError(info);
                        d.request.url = null;
                    }
                } break;
                // status change of the current download
                case 3: {
                    DownloadObserverInfo info = (DownloadObserverInfo) msg.obj;
                    if (d.isSameDownload(info)) {
                        int status = info.getStatus();
                        // Status 6 is reported like an error and 4 closes the UI; 7 and 8 act only
                        // while bit 0x20000 is set and onStop has not run, and any other status
                        // does nothing.
                        if (status == 6) {
                            d.handleError(info);
                        } else if(status == 4) {
                            if (DebugLog.isDebugging()) {
                                DebugLog.debug("DownloadHelper", "handleOnFinished " + info.getType());
                            }
                            if (d.callback != null) {
                                d.callback.onComplete();
                            }
                        } else if (status == 7) {
                            if (DebugLog.isDebugging()) {
                                DebugLog.debug("DownloadHelper", "handleOnInstallStart " + info.getType());
                            }
                            if (d.callback != null && d.isInstallInProgress()) {
                                d.callback.onError(info.getTitle());
                            }
                        } else if (status == 8) {
                            if (DebugLog.isDebugging()) {
                                DebugLog.debug("DownloadHelper", "handleOnInstallFinished ");
                            }
                            if (d.callback != null && d.isInstallInProgress()) {
                                d.callback.onComplete();
                            }
                        }
                    }
                } break;
                // progress of the current download
                case 4: {
                    DownloadObserverInfo info = (DownloadObserverInfo) msg.obj;
                    if (d.isSameDownload(info)) {
                        if (DebugLog.isDebugging()) {
                            DebugLog.debug("DownloadHelper", "handleOnRunning " + info.getType());
                        }
                        if (d.callback != null && !d.isSilentMode()) {
                            // Skipped in silent mode; the hide-mode flag is passed through to the
                            // UI.
                            d.callback.onProgress(info.getTitle(), d.isHideMode(), info.getCurrentBytes(), info.getTotalBytes());
                        }
                    }
                } break;
                // Message 2, which is posted for paused tasks, lands here and is ignored.
                default:break;
            }
        }
    }
}
