/*
 * Runs download work on a background handler, mapping each message code to one
 * DownloadHandleManager operation. These cover start, error, finish and progress events for a
 * task, and submitting, deleting, pausing, resuming or restarting tasks. They also cover restoring
 * or initialising the task list and reacting to network changes. The manager is held weakly, so
 * once it has been collected, queued messages do nothing. The argument travels in obj and is cast
 * per code; arg1 is used only for progress.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

import java.lang.ref.WeakReference;

final class DownloadMessageHandler extends BackgroundHandler {


    public DownloadMessageHandler(DownloadHandleManager manager) {
        super(ThreadId.INVALID_THREAD_ID, 0);
        // The weak reference lets the manager be garbage collected even while messages for it are
        // still queued.
        managerRef = new WeakReference<>(manager);
    }

    @Override
    public final void execute(Message message) {
        // A null manager means it has been collected, and the message is dropped without logging.
        DownloadHandleManager manager = managerRef.get();
        if (manager != null) {
            // Checking isDebugEnabled first avoids building the log string when debug logging is
            // off.
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug("DownloadHandleManager", "handleMessage " + message.what);
            }
            switch (message.what) {
                default:
                    return;

                case 1:
                    DownloadTask downloadTask = (DownloadTask) message.obj;
                    // Cases 1, 3 and 4 skip a null task, but cases 2 and 11 read fields of obj
                    // directly, so senders must always supply one there.
                    if (downloadTask != null) {
                        // Fields are read from the task when this message runs, not when it was
                        // posted, so later changes to the same task object are seen.
                        DownloadHandleManager.handleStart(manager, downloadTask.totalLength, downloadTask.mimeType, downloadTask.filePath, downloadTask.etag, downloadTask.getId());
                    }
                    return;

                case 2:
                    TaskStatusInfo taskStatusInfo = (TaskStatusInfo) message.obj;
                    // Only the code and timestamp reach the manager; the url and progress in the
                    // status info are not passed on.
                    DownloadHandleManager.handleError(manager, taskStatusInfo.code, taskStatusInfo.timestamp);
                    return;

                case 3:
                    DownloadTask finishedTask = (DownloadTask) message.obj;
                    if (finishedTask != null) {
                        DownloadHandleManager.handleFinish(manager, finishedTask.filePath, finishedTask.getId());
                    }
                    return;

                case 4:
                    DownloadTask progressTask = (DownloadTask) message.obj;
                    if (progressTask != null) {
                        // The task's current byte count is sent together with the message's arg1,
                        // which is forwarded unchanged.
                        DownloadHandleManager.handleProgress(manager, progressTask.currentLength, message.arg1, progressTask.getId());
                    }
                    return;

                case 5:
                    manager.submitTask((DownloadTask) message.obj);
                    return;

                case 6:
                    manager.deleteTask((String) message.obj);
                    return;

                case 7:
                    // obj is unboxed here, so it must be a non-null Integer; the same holds for
                    // the Boolean in case 10.
                    DownloadHandleManager.deleteTasksByType(manager, (Integer) message.obj);
                    return;

                case 8:
                    DownloadHandleManager.restoreTasks(manager);
                    return;

                case 9:
                    DownloadHandleManager.initTasks(manager);
                    return;

                case 10:
                    DownloadHandleManager.handleSetAllResumable(manager, (Boolean) message.obj);
                    return;

                case 11:
                    DownloadTask resumableTask = (DownloadTask) message.obj;
                    // Only the url and the resumable bit are read from the passed task.
                    DownloadHandleManager.handleSetResumable(manager, resumableTask.getUrl(), resumableTask.isResumable());
                    return;

                case 12:
                    DownloadHandleManager.restartWithReport(manager, (String) message.obj);
                    return;

                case 13:
                    DownloadHandleManager.handleRestartAll(manager);
                    return;

                case 14:
                    manager.resumeTask((String) message.obj);
                    return;

                case 15:
                    DownloadHandleManager.handleStopAll(manager);
                    return;

                case 16:
                    manager.pauseTask((String) message.obj);
                    return;

                case 17:
                    DownloadHandleManager.handleDeleteAll(manager);
                    return;

                case 18:
                    // Cases 18 and 19 both expect a Context as obj.
                    DownloadHandleManager.handleNetworkChange(manager, (Context) message.obj);
                    return;

                case 19:
                    DownloadHandleManager.recheckConnectivity(manager, (Context) message.obj);
                    return;

                case 20:
                    DownloadHandleManager.handleTaskFailed(manager, (DownloadObserverInfo) message.obj);
                    return;
            }
        }
    }

    /**
     * Not final, but it is assigned only in the constructor.
     */
    WeakReference<DownloadHandleManager> managerRef;
}
