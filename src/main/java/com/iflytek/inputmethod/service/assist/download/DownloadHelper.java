/*
 * Drives downloads through a remote download-service binder and reports them to one UI listener. A
 * start call splits the caller's flags: the lower 16 bits go to the service unchanged, and the
 * upper bits are kept in flags to select confirmation (0x10000), install-status callbacks
 * (0x20000) and a silent (0x40000), remove (0x100000) or hide (0x240000) mode. When confirmation
 * is needed, a dialog is shown and ConfirmClickListener resumes the start; otherwise startDownload
 * is called at once. Service events pass from ObserverDispatcher through DownloadStatusListener to
 * MainThreadHandler, which checks them against the current request before calling the UI listener.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadUiListener;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

public final class DownloadHelper implements DownloadController {
    /**
     * The single current download: every start replaces it and onStart clears it, and
     * MainThreadHandler matches service events against its url.
     */
    DownloadRequest request;
    /**
     * At most one UI listener; replacing it through addObserver first calls the old one's
     * onComplete.
     */
    DownloadUiListener callback;
    /**
     * Created only when a non-null listener is set; DownloadStatusListener drops events while this
     * is null.
     */
    MainThreadHandler handler;

    private Context context;
    private IAssistBinder downloadManager;
    /**
     * One instance per helper, so registering it again for the same type adds no duplicate to the
     * dispatcher's set.
     */
    private DownloadObserver statusListener = new DownloadStatusListener(this);
    /**
     * Built on first registration and registered with the service once; resumeAll unregisters it
     * and sets it back to null.
     */
    private ObserverDispatcher observerDispatcher;
    /**
     * Set from bit 0x10000 at each start; confirmDownload clears it so that the second
     * performDownload call actually starts the download.
     */
    private boolean confirmRequired;
    /**
     * Holds only the upper mode bits of the last start; onStop clears the 0xf00000 part.
     */
    private int flags;
    /**
     * Set by onStop and reset at each start; while it is set, clearTasks does nothing and the
     * install-status callbacks stay off.
     */
    private boolean finished;

    /**
     * Returns the service's task list for that state, or null when there is no binder or the
     * remote call throws.
     */
    @Override
    public final List getTasksByState(int state) {
        return getDownloadInfos(state);
    }

    @Override
    public final List getAllTasks() {
        return getAllDownloadInfos();
    }

    public DownloadHelper(Context context, IAssistBinder manager) {
        this.context = context;
        this.downloadManager = manager;
    }

    /**
     * Example: flags 0x10000 has neither 0x20 nor 0x40 set, so it becomes 0x10040;
     * addTaskWithExtras then keeps 0x10000 as the mode (confirmation needed) and sends 0x40 as
     * options. Extras are always null on this path.
     */
    @Override
    public final void addTask(int type, String title, String message, String url,
                                String path, int flags) {
        // No network flag set: fall back to the default one
        if ((flags & 0x60) == 0) {
            flags |= 0x40;
        }
        addTaskWithExtras(type, title, message, url, path, null, flags);
    }

    /**
     * Only a non-null listener gets a fresh handler; passing null keeps the old handler, whose
     * events then find no callback to call.
     */
    @Override
    public final void addObserver(DownloadUiListener listener) {
        if (callback != null) {
            callback.onComplete();
        }
        callback = listener;
        if (callback != null) {
            handler = new MainThreadHandler(this);
        }
    }

    /**
     * Always uses type 8 and puts the package name into the extras under "package_name", the key
     * DownloadInstallLogHelper reads back. Mode 262144 (0x40000) selects silent mode with no
     * confirmation, and the option value 75 goes to the service as it is, without the 0x60 default
     * check.
     */
    @Override
    public final void createTask(String title, String message, String url, String path,
                                 String packageName, String source) {
        Bundle extra = new Bundle();
        extra.putString("package_name", packageName);
        extra.putString("source", source);
        startDownloadRequest(8, title,
                message, url, path, extra,
                262144,
                75);
    }

    @Override
    public final void addTaskWithExtras(int type, String title, String message, String url,
                                        String path, Bundle extras, int flags) {
        // Repeats addTask's default so that direct callers get it too; for input from addTask the
        // bit is already set and this does nothing.
        if ((flags & 0x60) == 0) {
            flags |= 0x40;
        }
        // Upper bits select the display mode, the lower 16 bits go to the service
        int modeFlags = flags & ~0xffff;
        // Example: 0x240041 gives mode bits 0x240000 (hide mode) and option bits 0x41.
        int optionFlags = flags & 0xffff;
        startDownloadRequest(type, title, message, url, path, extras, modeFlags, optionFlags);
    }

    /**
     * With no binder nothing is stored, so the previous request and its flags stay current.
     */
    private void startDownloadRequest(int type, String title, String message, String url,
                                      String path, Bundle extras, int modeFlags, int optionFlags) {
        if (downloadManager == null) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("DownloadHelper", "download start but mDownloadManager == null");
            }
            return;
        }
        // State is reset before performDownload reads it; the old request object is dropped, so
        // events for its url stop matching isSameDownload.
        finished = false;
        flags = modeFlags;
        confirmRequired = (flags & 0x10000) == 0x10000;
        request = new DownloadRequest(this);
        request.title = title;
        request.url = url;
        request.message = message;
        request.savePath = path;
        request.type = type;
        request.extras = extras;
        request.flags = optionFlags;
        performDownload();
    }

    /**
     * Runs twice for a download that needs confirmation: first to show the dialog, then from
     * confirmDownload with confirmRequired false to start the download.
     */
    private void performDownload() {
        if (request == null && DebugLog.isDebugging()) {
            DebugLog.debug("DownloadHelper", "startDownload but request == null");
        }
        // The status listener is registered under the request's type only when a UI listener
        // exists; without one the download still starts, but nothing reports its progress.
        if (callback != null) {
            registerObserver(request.type, statusListener);
        }
        // With no UI listener there is nowhere to show the dialog, so a download that needs
        // confirmation is never started.
        if (confirmRequired) {
            int type = request.type;
            String title = request.title;
            String message = request.message;
            if (callback != null) {
                String positiveText = context.getString(R.string.button_text_confirm_download);
                String negativeText = context.getString(R.string.button_text_cancel);
                // Types 3 and 17 replace the default confirm/cancel labels; every other type keeps
                // them.
                if (type == 3) {
                    positiveText = context.getString(R.string.update_now);
                    negativeText = context.getString(R.string.update_later);
                }
                if (type == 17) {
                    positiveText = context.getString(R.string.auto_update_download);
                    negativeText = context.getString(R.string.button_text_cancel);
                }
                Dialog ad = DialogUtils.createAlertDialogWithCancel(context, title, message,
                        new ConfirmClickListener(this), positiveText,
                        new CancelClickListener(this), negativeText,
                        new EmptyCancelListener(this));
                callback.showDialog(ad);
            }
        } else {
            // Silent mode skips only the UI state notice; the download still starts.
            if (callback != null && !isSilentMode()) {
                callback.onStateChanged(request.title, isHideMode());
            }
            if (downloadManager != null) {
                try {
                    downloadManager.startDownload(request.type, request.title,
                            request.message, request.url,
                            request.savePath, request.extras,
                            request.flags);
                } catch (RemoteException e) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.debug("DownloadHelper", "startDownload", e);
                    }
                }
            }
        }
    }

    /**
     * This method and the url or type setters below each forward one value to a single binder
     * method (here setCurrentKey); with no binder they do nothing, and a RemoteException is logged
     * only in debug builds.
     */
    @Override
    public final void removeTask(String url) {
        if (downloadManager != null) {
            try {
                downloadManager.setCurrentKey(url);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "resume url: " + url, e);
                }
            }
        }
    }

    @Override
    public final void resumeTask(String url) {
        if (downloadManager != null) {
            try {
                downloadManager.setTag(url);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "restart url: " + url, e);
                }
            }
        }
    }

    @Override
    public final void deleteTask(String url) {
        if (downloadManager != null) {
            try {
                downloadManager.setLabel(url);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "stop url: " + url, e);
                }
            }
        }
    }

    /**
     * The binder's setTitle is also reached from onStart and, in remove mode, from onStop and
     * clearTasks.
     */
    @Override
    public final void retryTask(String url) {
        if (downloadManager != null) {
            try {
                downloadManager.setTitle(url);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "remove url: " + url, e);
                }
            }
        }
    }

    @Override
    public final void pauseTask(int type)
    {
        if (downloadManager != null) {
            try {
                downloadManager.setMode(type);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "remove type: " + type, e);
                }
            }
        }
    }

    /**
     * Calls setFlag(url, true); onStop and clearTasks use this in hide mode.
     */
    @Override
    public final void stopTask(String url) {
        if (downloadManager != null) {
            try {
                downloadManager.setFlag(url, true);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "changeVisibility url: " + url
                            + "true", e);
                }
            }
        }
    }

    @Override
    public final void setWifiOnly(boolean onlyWifi) {
        if (downloadManager != null) {
            try {
                downloadManager.setEnabled(onlyWifi);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "changeAllVisibility :" + onlyWifi, e);
                }
            }
        }
    }

    /**
     * The unchecked cast assumes the binder returns an ArrayList and throws a ClassCastException
     * for any other List; the method returns null when there is no binder or the call fails.
     */
    private ArrayList<DownloadObserverInfo> getAllDownloadInfos() {
        if (downloadManager != null) {
            try {
                return (ArrayList<DownloadObserverInfo>) downloadManager.getAllDownloadTasks();
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "getAllDownloadInfos", e);
                }
            }
        }
        return null;
    }

    private ArrayList<DownloadObserverInfo> getDownloadInfos(int type) {
        if (downloadManager != null) {
            try {
                return (ArrayList<DownloadObserverInfo>) downloadManager.getDownloadTasks(type);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "getDownloadInfo type: " + type, e);
                }
            }
        }
        return null;
    }

    /**
     * Looks the task up by url and returns null when there is no binder or the remote call throws.
     */
    @Override
    public final DownloadObserverInfo getTaskInfo(String url) {
        if (downloadManager != null) {
            try {
                return downloadManager.getTaskByName(url);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "getDownloadInfo url: " + url, e);
                }
            }
        }
        return null;
    }

    /**
     * Reached from ConfirmClickListener; if there is no pending request, for example after onStart
     * cleared it, the click does nothing.
     */
    public final void confirmDownload() {
        if (request != null) {
            confirmRequired = false;
            performDownload();
        }
    }

    /**
     * Sends the current url to the binder's setTitle and then drops the request, so later events
     * no longer match and a confirm click does nothing.
     */
    @Override
    public final void onStart() {
        if (downloadManager != null && request != null) {
            try {
                downloadManager.setTitle(request.url);
            } catch (RemoteException e) {
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadHelper", "onCancel", e);
                }
            }
        }
        request = null;
    }

    /**
     * Example: hide mode 0x240000 becomes 0x040000 once 0xf00000 is cleared, and isSilentMode then
     * reads it as silent, so progress and error callbacks stop. Remove mode 0x100000 is left with
     * no mode at all.
     */
    @Override
    public final void onStop() {
        if (request != null) {
            if (isRemoveMode()) {
                retryTask(request.url);
            } else if (isHideMode()) {
                stopTask(request.url);
            }
            finished = true;
            flags &= ~0xf00000;
        }
    }

    /**
     * Acts only for an unfinished, non-silent download that still has a UI listener; it then ends
     * the UI with onComplete and drops the listener, so later events reach no UI.
     */
    @Override
    public final void clearTasks() {
        if (DebugLog.isDebugging()) {
            DebugLog.info("DownloadHelper", "hideDownload");
        }
        if (!finished && callback != null && !isSilentMode() && request != null) {
            if (isRemoveMode()) {
                DownloadObserverInfo info = null;
                try {
                    info = downloadManager.getTaskByName(request.url);
                } catch (RemoteException e) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.debug("DownloadHelper", "hideDownload", e);
                    }
                }
                if (info != null) {
                    int status = info.getStatus();
                    // In remove mode the url goes to retryTask's binder call only when the status
                    // is neither 6 nor 5 nor an error; a failed lookup leaves info null, and
                    // nothing is sent.
                    if (status != 6
                            && status != 5
                            && !TaskStatus.isError(info.getStatus())) {
                        retryTask(request.url);
                    }
                }
            } else if (isHideMode()) {
                stopTask(request.url);
            }
            callback.onComplete();
            callback = null;
        }
    }

    /**
     * True only between a start with bit 0x20000 and onStop; it gates the status 7 and 8 callbacks
     * in MainThreadHandler.
     */
    final boolean isInstallInProgress() {
        return !finished && (flags & 0x20000) == 131072;
    }

    /**
     * The mask 0xf40000 covers the silent bit 0x40000 plus the four bits that onStop clears. Hide
     * mode 0x240000 contains the silent bit, yet the equality tests keep silent, hide and remove
     * mutually exclusive.
     */
    final boolean isSilentMode() {
        return (flags & 0xf40000) == 262144;
    }

    final boolean isHideMode() {
        return (flags & 0xf40000) == 2359296;
    }

    private boolean isRemoveMode() {
        return (flags & 0xf40000) == 1048576;
    }

    /**
     * Ends the UI through onComplete but, unlike clearTasks, keeps the listener.
     */
    @Override
    public final void pauseAll() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Unregisters and discards the dispatcher together with every listener it holds; the next
     * registerObserver builds and registers a new one.
     */
    @Override
    public final void resumeAll() {
        if (observerDispatcher != null) {
            if (downloadManager != null) {
                try {
                    downloadManager.unregisterTaskObserver(observerDispatcher);
                } catch (RemoteException ignore1) {}
            }
            observerDispatcher.clearObservers();
            observerDispatcher = null;
        }
    }

    @Override
    public final void bindTask(int state, com.iflytek.inputmethod.service.assist.download.DownloadObserver observer) {
        registerObserver(state, observer.getListener());
    }

    /**
     * If registration with the service throws, the dispatcher is still kept and later calls do not
     * register it again; with no binder and no dispatcher, the listener is dropped.
     */
    private void registerObserver(int state, com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver listener) {
        if (downloadManager != null && observerDispatcher == null) {
            observerDispatcher = new ObserverDispatcher();
            try {
                downloadManager.registerTaskObserver(observerDispatcher);
            } catch (RemoteException ignore1) {}
        }
        if (observerDispatcher != null) {
            observerDispatcher.addObserver(state, listener);
        }
    }

    /**
     * Removes the wrapped listener from every type it was bound under.
     */
    @Override
    public final void setTaskListener(com.iflytek.inputmethod.service.assist.download.DownloadObserver observer) {
        if (observerDispatcher != null) {
            observerDispatcher.removeObserver(observer.getListener());
        }
    }

    /**
     * Matches by url only; the result is false when there is no request or its url was cleared
     * after an error.
     */
    boolean isSameDownload(DownloadObserverInfo info) {
        return info != null && request != null
                && request.url != null && request.url.equals(info.getUrl());
    }

    /**
     * Used for error events and for status 6; nothing reaches the UI in silent mode.
     */
    void handleError(DownloadObserverInfo info) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("DownloadHelper", "handleOnError " + info.getType());
        }
        if (callback != null && !isSilentMode()) {
            callback.onTaskChanged(info);
        }
    }
}
