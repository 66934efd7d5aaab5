/*
 * Manages file downloads keyed by URL. Each DownloadTask moves through numeric statuses: 0 waits
 * for a slot, 1 to 3 count as active, 4 is set on finish, 5 on pause and 6 on error. Tasks are
 * saved through TaskDao and mirrored into DownloadObserverInfo records that a DownloadObserver
 * hears about. Most public methods, and every Downloader callback, only pack their data into a
 * taskHandler message, so the work runs in queue order rather than on the caller's or downloader's
 * thread. Updates meant for observers go to mainHandler on the main looper. Starts are capped by
 * total and per-type counts of active tasks, and connectivity broadcasts pause or resume tasks
 * depending on Wi-Fi.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.iflytek.common.lib.download.listener.OnDownloadListener;
import com.iflytek.common.lib.download.task.Downloader;
import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.DownloadCallback;
import com.iflytek.inputmethod.service.assist.download.DownloadNotificationManager;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver;
import com.iflytek.inputmethod.service.main.MainCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * startTask registers this object as the listener of every Downloader it creates, so all transfer
 * callbacks for all tasks arrive in the four overrides below.
 */
public final class DownloadHandleManager implements OnDownloadListener {
    /**
     * Per-type caps on active downloads, read by canStartTask; a missing entry, or one of zero or
     * less, means the default of 20.
     */
    private SparseIntArray typeLimits;
    /**
     * Built as a DownloadNotificationManager. It is sent the current state of resumable tasks
     * through onTaskUpdated and is told of removals through onError and onCleared.
     */
    DownloadCallback fileStore;
    /**
     * Time of the last Wi-Fi recovery pass in handleConnectivityChange. It starts at 0, so the
     * first Wi-Fi event is never held back by the one-hour window.
     */
    private long lastRecoverTime;
    /**
     * Set once loadObserverInfos has built observerInfos from downloadTasks; after that, later
     * calls leave the cache as it is.
     */
    private boolean observerInfosLoaded;
    /**
     * Persistent copy of the tasks: rows are written with submitTask, removed by URL or all at
     * once, and read back by initTasks through queryAll.
     */
    TaskDao taskDb;
    /**
     * URL to observer snapshot. The getters hand out these same objects rather than copies, so
     * callers see later changes made to them.
     */
    Map<String, DownloadObserverInfo> observerInfos;
    /**
     * Maps each Downloader id to the URL of its task. The id is the task's start time in
     * milliseconds, so callbacks that only carry getId() can still find their task.
     */
    TreeMap<Long, String> timeToKey;
    /**
     * Observer told of status, progress, add and remove events; it may be null, and each use
     * checks for that.
     */
    DownloadObserver listener;
    /**
     * Optional sink for numbered task events passed to onTaskUpdate, plus onStateChanged from
     * handleTaskFailed; each use checks it for null.
     */
    DownloadReportListener reportListener;
    /**
     * Registered for connectivity broadcasts in the constructor and unregistered in destroy.
     */
    private BroadcastReceiver connectivityReceiver;
    /**
     * Bound to the main looper. Senders follow fixed argument patterns: message 2 for each removal
     * from downloadTasks with the type in arg1, message 3 with a status in arg1 and an error code
     * in arg2, and message 4 with a percent in arg1.
     */
    Handler mainHandler;
    /**
     * URL to a holder of the task and its Downloader. The Downloader stays null until startTask
     * creates one, and holders loaded by initTasks have none.
     */
    Map<String, TaskHolder> downloadTasks;
    /**
     * Queue for work requested by the public methods and by Downloader callbacks; posting here
     * moves that work off the calling thread.
     */
    DownloadMessageHandler taskHandler;
    /**
     * Volatile, so a thread other than the one running initTasks sees that loading has finished;
     * initTasks only loads while this is false.
     */
    volatile boolean tasksLoaded;
    /**
     * Cap on the total number of active tasks; canStartTask uses 20 instead when this is zero or
     * less.
     */
    private int maxConcurrent;
    private Context context;
    /**
     * Handed the finished file by finishTask, which only acts on tasks with flag 2; it may be
     * null.
     */
    private MainCallback callback;

    /**
     * Builds both handlers, the notification store and the DAO, registers for connectivity changes
     * and queues message 9 as the first piece of taskHandler work.
     */
    public DownloadHandleManager(Context ctx, DownloadReportListener reportListener) {
        super();
        // mainHandler is bound to the main looper no matter which thread constructs the manager.
        this.mainHandler = new DownloadHandler(this, Looper.getMainLooper());
        this.connectivityReceiver = new ConnectivityReceiver(this);
        this.context = ctx;
        this.reportListener = reportListener;
        if(DebugLog.isDebugLogging()) {
            DebugLog.d("DownloadHandleManager", "onCreate");
        }

        this.taskHandler = new DownloadMessageHandler(this);
        this.fileStore = new DownloadNotificationManager(this.context);
        this.taskDb = new DownloadDatabase(this.context).getDao(TaskDao.class);
        // Created here, so the null checks on downloadTasks elsewhere pass from the start;
        // initTasks only recreates the map when it is null.
        this.downloadTasks = Collections.synchronizedMap(new HashMap());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // From this point, connectivity broadcasts may arrive, so every field the receiver can
        // reach has already been set above.
        this.context.registerReceiver(this.connectivityReceiver, filter);
        // Queued last, after all fields that queued work may use have been assigned.
        this.taskHandler.sendEmptyMessage(9);
    }

    /**
     * On Wi-Fi, resumes tasks left in status 6, at most once per hour. Off Wi-Fi, it pauses ready
     * tasks and marks them with status 6, so a later Wi-Fi pass picks them up. Unlike
     * handleNetworkChange, it looks at tasks of every category.
     */
    private void handleConnectivityChange(Context ctx) {
        ArrayList tasks = null;
        if(NetworkUtils.isWifiConnected(ctx)) {
            long currentTime = System.currentTimeMillis();
            // 3600000 ms is one hour. Example: with a recovery at time T, a Wi-Fi change before T
            // + 3,600,000 is not handled now; it posts message 19 with the same context, to run
            // one hour later.
            if(currentTime - this.lastRecoverTime <= 3600000L) {
                if(DebugLog.isDebugLogging()) {
                    DebugLog.d("DownloadHandleManager", "CONNECTIVITY_CHANGE in wifi handleErrorRange: < half hour");
                }

                this.taskHandler.sendMessageDelayed(this.taskHandler.obtainMessage(19, ctx), 3600000L);
            }

            else {
                Collection tmpList;
                DownloadTask task;
                if(this.downloadTasks == null) {
                    if(DebugLog.isDebugLogging()) {
                        DebugLog.d("DownloadHandleManager", "getDownloadInfosInWIFImDownloadTasks == null ");
                    }
                }

                else {
                    // Only tasks with status 6 are gathered. The list stays null when there are
                    // none, which the check below treats like an empty result.
                    tmpList = this.downloadTasks.values();
                    tasks = null;
                    Iterator i = tmpList.iterator();
                    while(i.hasNext()) {
                        TaskHolder tmp = (TaskHolder)i.next();
                        if(tmp != null) {
                            task = tmp.task;
                            if(task != null) {
                                if(task.getStatus() == 6) {
                                    if(tasks == null) {
                        		        tasks = new ArrayList();
                                    }
                    		        tasks.add(task);
                                }
                            }
                        }
                    }
                }

                if(tasks != null && !tasks.isEmpty()) {
                    // Set before any resume runs, so a second change within the hour is deferred
                    // even if some of these resumes fail again.
                    this.lastRecoverTime = System.currentTimeMillis();
                    if(DebugLog.isDebugLogging()) {
                        DebugLog.d("DownloadHandleManager", "CONNECTIVITY_CHANGE in wifi handleErrorRange: lastrecover time : " + this.lastRecoverTime);
                    }

                    Iterator i = tasks.iterator();
                    while(i.hasNext()) {
                        Object tmp = i.next();
                        if(tmp != null) {
                            if(DebugLog.isDebugLogging()) {
                                DebugLog.d("DownloadHandleManager", "CONNECTIVITY_CHANGE in wifi resume: " + ((DownloadTask)tmp).getUrl());
                            }

                            ((DownloadTask)tmp).markReady();
                            // resumeTask checks storage and network itself, and it may set status
                            // 6 again with that code.
                            this.resumeTask(((DownloadTask)tmp).getUrl());
                        }
                    }
                }

                else if(DebugLog.isDebugLogging()) {
                    DebugLog.d("DownloadHandleManager", "CONNECTIVITY_CHANGE in wifi handleErrorRange: empty");
                }
            }
        }
        else {
            // Off Wi-Fi, only tasks whose isReady() is true are considered, which includes those
            // marked ready by the Wi-Fi branch above.
            tasks = this.getRecoverableTasks();
            if(tasks != null && !tasks.isEmpty()) {
                for(Object obj : tasks) {
                    if(obj != null && !TaskStatus.isError(((DownloadTask)obj).getStatus())) {
                        // pauseTask cancels the Downloader and sets status 5, then the line below
                        // overwrites that with 6. Tasks without flag 8 are dropped by pauseTask;
                        // for those with flag 8, status 6 lets the Wi-Fi branch collect them
                        // later.
                        this.pauseTask(((DownloadTask)obj).getUrl());
        			    ((DownloadTask)obj).setStatus(6);
                        if(DebugLog.isDebugLogging()) {
                            DebugLog.d("DownloadHandleManager", "CONNECTIVITY_CHANGE not wifi set error : " + ((DownloadTask)obj).getUrl());
                        }
        		    }
                }
            }
            else if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "CONNECTIVITY_CHANGE no wifi: empty");
            }
        }
    }

    /**
     * Collects the tasks whose isReady() is true. It returns null, not an empty list, when there
     * are none or when downloadTasks is null.
     */
    private ArrayList<DownloadTask> getRecoverableTasks() {
        ArrayList<DownloadTask> task_list = null;
        if(this.downloadTasks == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadInfosInWIFImDownloadTasks == null ");
            }
        }
        else {
            Iterator i = this.downloadTasks.values().iterator();
            while(i.hasNext()) {
                TaskHolder tmp = (TaskHolder)i.next();
                if(tmp != null) {
                    DownloadTask task = tmp.task;
                    if(task != null && task.isReady()) {
                        if(task_list == null) {
                            task_list = new ArrayList();
                        }
                        task_list.add(tmp.task);
                    }
                }
            }
        }

        return task_list;
    }

    /**
     * Queues message 17, the same one stopService sends, and then stops listening for
     * connectivity. The queued message still runs after the receiver is gone.
     */
    public final void destroy() {
        this.taskHandler.sendEmptyMessage(17);
        this.context.unregisterReceiver(this.connectivityReceiver);
    }

    /**
     * Starts a task or queues it. Storage or network problems, or a URL that is already active,
     * fail it with status 6. Otherwise it either gets a fresh Downloader and status 1, or, when
     * canStartTask refuses, is stored with status 0 until startNextPendingTask picks it up.
     */
    private void startTask(DownloadTask task) {
        // Checked first, so a storage or network problem wins over every other reason not to
        // start.
        int network_error_code = getNetworkErrorCode(this.context);
        int flag = task.getCategory();
        if(network_error_code != 0) {
            task.setStatus(6);
            task.setErrorCode(network_error_code);
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 6, network_error_code, task.getUrl()));
        }

        else if(this.isDownloading(task.url)) {
            task.setStatus(6);
            task.setErrorCode(801704);
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 6, 801704, task.getUrl()));
        }
        else {
            // Read before any new holder is put, so it reflects the task's state on entry to
            // startTask.
            boolean pending = this.isPending(task.url);
            if(this.canStartTask(task)) {
                int type;
                Downloader tmp_task;
                if(this.timeToKey == null) {
                    // Created on the first start.
                    this.timeToKey = new TreeMap();
                }

                long currentTime = System.currentTimeMillis();
                // Example: if a task is already keyed at 1,000 and the clock reads 1,000 again,
                // this loop moves the new key to 1,001, so each callback id maps to one URL.
                while(this.timeToKey.containsKey(Long.valueOf(currentTime))) {
                    ++currentTime;
                }
                // The start time, moved up while already taken, is both the map key and the
                // downloader id. Callbacks come back with it as getId().
                this.timeToKey.put(Long.valueOf(currentTime), task.getUrl());
                type = task.type;
                tmp_task = new com.iflytek.common.lib.net.task.DownloadTask(currentTime, type);
                tmp_task.setListener(this);
                // The Downloader only begins fetching when the category has flag 32 and Wi-Fi is
                // up, or when it has flag 64. Otherwise the holder is still stored below with
                // status 1, but start is not called.
                if((TaskFlags.hasFlag32(flag) && NetworkUtils.isWifiConnected(this.context)
                    || TaskFlags.hasFlag64(flag))) {
                    tmp_task.start(task.getUrl(), task.getFilePath(), task.getSpecifiedPath(), task.hasFlag16(), task.getEtag());
                    // Set only when a transfer is actually started; handleNetworkChange measures
                    // its one-hour gap from this time.
                    task.setLastDownload(System.currentTimeMillis());
                }

                TaskHolder old_task = new TaskHolder();
                old_task.task = task;
                old_task.callback = tmp_task;
                // Status 1 counts as active in canStartTask and isDownloading, so from here this
                // task takes up a slot.
                task.status = 1;
                // Replaces any older holder stored under the same URL, together with its
                // Downloader reference.
                this.downloadTasks.put(task.getUrl(), old_task);
                DownloadObserverInfo info = new DownloadObserverInfo();
                info.setUrl(task.getUrl());
                info.setLastDownload(task.getLastDownload());
                // An info object is sent instead of a bare URL, so the status message also carries
                // lastDownload.
                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 1, 0, info));
                if(task.isResumable()) {
                    this.fileStore.onTaskUpdated(task);
                }

            }
            else if(!pending) {
                // Status 0 marks it as waiting; isPending and startNextPendingTask look for
                // exactly this value.
                task.status = 0;
                TaskHolder lDT = new TaskHolder();
                lDT.task = task;
                this.downloadTasks.put(task.getUrl(), lDT);
                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 0, 0, task.getUrl()));
                if(task.isResumable()) {
                    this.fileStore.onTaskUpdated(task);
                }

            }

            // Reached on both the started path and the queued path; the failing paths above do not
            // save.
            this.taskDb.submitTask(task);
        }
    }

    /**
     * Example: total cap 20, type limit 3, and 5 active tasks, 2 of them this type. 5 < 20 passes,
     * 3 > 5 fails, so the tasks of this type are counted, and 3 > 2 allows the start. With 3 of
     * this type, it would refuse.
     */
    private boolean canStartTask(DownloadTask task) {
        boolean can_download = false;
        // A zero or negative maxConcurrent falls back to 20, and so does a type with no positive
        // entry in typeLimits.
        int max_concurrent = this.maxConcurrent > 0 ? this.maxConcurrent : 20;
        int type = task.type;
        int type_limit = 20;
        if(this.typeLimits != null) {
            int limit = this.typeLimits.get(type);
            if(limit > 0) {
                type_limit = limit;
            }
        }
        int active_total = 0;
        Iterator tmp = this.downloadTasks.values().iterator();
        while(tmp.hasNext()) {
            DownloadTask obj = ((TaskHolder)tmp.next()).task;
            if(obj != null) {
                int status = obj.getStatus();
                // Statuses 1, 2 and 3 are the ones counted as active; waiting, paused, failed and
                // finished tasks do not use a slot.
                if(status == 3 || status == 1 || status == 2) {
                    ++active_total;
                }
            }
        }

        // The total cap is reached, so the result stays false whatever the type counts are.
        if(active_total >= max_concurrent) {
        }

        else {
            // If the type limit is above the total active count, it is also above the count for
            // this type, so the second scan is skipped.
            if(type_limit > active_total) {
                can_download = true;
            }
            else {
                int active_type = 0;
                tmp = this.downloadTasks.values().iterator();

                int status;
                while(tmp.hasNext()) {
                    DownloadTask obj = ((TaskHolder)tmp.next()).task;
                    if(obj != null) {
                        status = obj.getStatus();
                        if(obj.getType() == type && (status == 3 || status == 1 || status == 2)) {
                            ++active_type;
                        }
                    }
                }

                if(type_limit > active_type) {
                    can_download = true;
                }
            }
        }

        return can_download;
    }

    /**
     * Pauses by URL; unknown URLs are ignored. Tasks with flag 8 stay in the map and the store
     * with status 5. Others lose their holder, row and file, and message 2 is posted. In both
     * cases report event 3 and status 5 are sent, and one waiting task may take the freed slot.
     */
    final void pauseTask(String url) {
        TaskHolder old_task = this.findTaskByUrl(url);
        if(old_task != null) {
            if(old_task.callback != null) {
                // The Downloader is cancelled first; setting status 5 next is what stops
                // canStartTask from counting the task.
                old_task.callback.cancel();
            }

            DownloadTask task = old_task.task;
            task.status = 5;
            if(task.hasFlag8()) {
                this.taskDb.submitTask(task);
            }
            else {
                this.downloadTasks.remove(task.getUrl());
                this.taskDb.deleteByUrl(task.getUrl());
                deleteFile(task.filePath);
                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(2, task.getType(), 0, task.getUrl()));
            }

            if(this.reportListener != null) {
                this.reportListener.onTaskUpdate(3, task.getType(), task.getUrl(), task.getExtras());
            }

            // Status 5 is announced even for a task just removed, after its removal message.
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 5, 0, task.getUrl()));
            if(task.isResumable()) {
                this.fileStore.onTaskUpdated(task);
            }

            // Status 5 is not active, so one waiting task may now start.
            this.startNextPendingTask();
        }
    }

    /**
     * Restarts a task from byte zero: it cancels the current Downloader, clears the error, etag
     * and lengths, sets retryCount back to 3, deletes the partial file and calls startTask. When
     * storage or network is unavailable, it sets status 6 with that code instead and leaves the
     * file in place.
     */
    final void restartTask(String url, boolean need_report) {
        TaskHolder old_task = this.findTaskByUrl(url);
        if(old_task == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "restart " + url + " mDownloadTasks is empty");
            }
        }
        else {
            if(old_task.callback != null) {
                old_task.callback.cancel();
            }
            DownloadTask task = old_task.task;
            int network_error_code = getNetworkErrorCode(this.context);
            if(network_error_code != 0) {
                task.setStatus(6);
                task.setErrorCode(network_error_code);
                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 6, network_error_code, task.getUrl()));
            }

            else {
                task.errorCode = 0;
                // The etag and lengths are cleared together with the file, so startTask passes
                // nothing from the earlier attempt to the new Downloader.
                task.etag = null;
                task.currentLength = 0L;
                task.totalLength = 0L;
                task.retryCount = 3;
                // need_report is false when resumeTask falls back here, so that path sends report
                // event 4 only, not event 5 as well.
                if(this.reportListener != null && need_report) {
                    this.reportListener.onTaskUpdate(5, task.getType(), task.getUrl(), task.getExtras());
                }
                deleteFile(task.filePath);
                this.startTask(task);
            }
        }
    }

    /**
     * Resumes a task that is neither active nor waiting. An active or waiting URL gets status 6
     * with 901, and an unknown URL gets 903; both are posted without touching any task. Once
     * retryCount is used up, the task is restarted from zero instead of continued.
     */
    final void resumeTask(String url) {
        if(!this.isDownloading(url) && !this.isPending(url)) {
            TaskHolder old_task = this.findTaskByUrl(url);
            DownloadTask task = null;
            if(old_task != null) {
                task = old_task.task;
            }

            if(task == null) {
                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 6, 903, url));
            }

            else {
                int network_error_code = getNetworkErrorCode(this.context);
                if(network_error_code != 0) {
                    task.setStatus(6);
                    task.setErrorCode(network_error_code);
                    this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 6, network_error_code, task.getUrl()));
                }

                else {
                    if(this.reportListener != null) {
                        this.reportListener.onTaskUpdate(4, task.getType(), task.getUrl(), task.getExtras());
                    }

                    // handleError lowers retryCount for each failure that happens before a
                    // progress callback. Example: after restartTask sets it to 3, three such
                    // failures in a row bring it to 0, and the next resume lands here.
                    if(task.retryCount <= 0) {
                        this.restartTask(url, false);
                    }
                    else {
                        this.startTask(task);
                    }
                }
            }
        }

        else {
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 6, 901, url));
        }
    }

    /**
     * Removes a task completely. It cancels the Downloader, drops the holder and the stored row,
     * deletes the file, reports event 6, posts removal message 2, tells fileStore through onError,
     * and lets one waiting task start. Unknown URLs, and holders without a task, only log.
     */
    final void deleteTask(String url) {
        TaskHolder old_task = this.findTaskByUrl(url);
        if(old_task == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "deleteDownload by " + url + "item == null");
            }
        }
        else {
            // The cancel runs even when the holder has no task; in that case the map entry is
            // kept.
            if(old_task.callback != null) {
                old_task.callback.cancel();
            }
            DownloadTask task = old_task.task;
            if(task == null) {
                if(DebugLog.isDebugLogging()) {
                    DebugLog.d("DownloadHandleManager", "deleteDownload by " + url + " info == null");
                }
            }
            else {
                this.downloadTasks.remove(task.getUrl());
                this.taskDb.deleteByUrl(task.getUrl());
                deleteFile(task.getFilePath());
                if(this.reportListener != null) {
                    this.reportListener.onTaskUpdate(6, task.getType(), task.getUrl(), task.getExtras());
                }

                this.mainHandler.sendMessage(this.mainHandler.obtainMessage(2, task.getType(), 0, task.getUrl()));
                this.fileStore.onError(old_task.task.getUrl());
                this.startNextPendingTask();
            }
        }
    }

    /**
     * Starts at most one waiting task: the first task with status 0 met in the map's iteration
     * order, which a HashMap does not define. If canStartTask refuses it, no other waiting task is
     * tried.
     */
    final void startNextPendingTask() {
        Iterator tmp = this.downloadTasks.values().iterator();
        while(tmp.hasNext()) {
            TaskHolder holder = (TaskHolder)tmp.next();
            DownloadTask obj = holder.task;
            if(obj != null && obj.getStatus() == 0) {
                if(this.canStartTask(holder.task)) {
                    this.startTask(holder.task);
                }

                // Leaves after the first waiting task either way, so the iterator is not used
                // again after startTask has written into the same map.
                break;
            }
        }
    }

    /**
     * Extra step for tasks with flag 2 only: status 7, a status message with error 0, report event
     * 10, and the file handed to callback.notifyResult. Null tasks and tasks without flag 2 are
     * left untouched.
     */
    private void finishTask(DownloadTask task) {
        if(task != null && task.hasFlag2()) {
            task.setStatus(7);
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 7, 0, task.getUrl()));
            if(this.reportListener != null) {
                this.reportListener.onTaskUpdate(10, task.getType(), task.getUrl(), task.getExtras());
            }

            if(this.callback != null) {
                this.callback.notifyResult(task.getUrl(), task.getType(), task.getFilePath(), task.getExtras(), null);
            }
        }
    }

    /**
     * Ignores null or empty paths. The result of File.delete is not checked, so a file that is
     * already gone is not treated as an error.
     */
    static void deleteFile(String filePath) {
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            file.delete();
        }
    }

    @Override
    public final void onError(int errorCode, String url, Downloader task) {
        if(DebugLog.isDebugLogging()) {
            DebugLog.d("DownloadHandleManager", "onError errorCode : " + errorCode);
        }
        // 0 means no error elsewhere in this class (for example, getNetworkErrorCode returns 0
        // when all is well), so a reported failure is moved to -1 and never carries that value.
        if(errorCode == 0) {
            errorCode = -1;
        }
        if(this.taskHandler != null && task != null) {
            TaskStatusInfo stat = new TaskStatusInfo();
            // The fields are used as named: timestamp holds the Downloader id, which is the key
            // into timeToKey, and progress holds the Downloader type.
            stat.timestamp = task.getId();
            stat.progress = task.getType();
            stat.code = errorCode;
            stat.url = url;
            this.taskHandler.sendMessage(this.taskHandler.obtainMessage(2, stat));
        }
    }

    @Override
    public final void onFinish(String filename, Downloader task) {
        if(DebugLog.isDebugLogging()) {
            DebugLog.d("DownloadHandleManager", "onFinish filename : " + filename);
        }

        if(this.taskHandler != null && task != null) {
            DownloadTask download = new DownloadTask();
            download.setId(task.getId());
            download.filePath = filename;
            this.taskHandler.sendMessage(this.taskHandler.obtainMessage(3, download));
        }
    }

    @Override
    public final void onProgress(long cur, int percent, Downloader task) {
        if(DebugLog.isDebugLogging()) {
            DebugLog.d("DownloadHandleManager", "onProgress percent : " + percent + " currentBytes : " + cur + Thread.currentThread().toString());
        }

        if(this.taskHandler != null && task != null) {
            DownloadTask download = new DownloadTask();
            download.setId(task.getId());
            download.currentLength = cur;
            this.taskHandler.sendMessage(this.taskHandler.obtainMessage(4, percent, task.getType(), download));
        }
    }

    @Override
    public final void onStart(long total, String type, String specified, String etag, Downloader task) {
        if(DebugLog.isDebugLogging()) {
            DebugLog.d("DownloadHandleManager", "onStart length : " + total + " mimeType : " + type + " newPath : " + specified + " eTag : " + etag);
        }

        if(this.taskHandler != null && task != null) {
            DownloadTask tmp = new DownloadTask();
            tmp.setId(task.getId());
            tmp.totalLength = total;
            tmp.mimeType = type;
            tmp.filePath = specified;
            tmp.etag = etag;
            this.taskHandler.sendMessage(this.taskHandler.obtainMessage(1, tmp));
        }
    }

    /**
     * True only when a holder exists for the URL and its task has status 0; an empty or null map
     * gives false without a search.
     */
    final boolean isPending(String url) {
        boolean is_pending = false;
        if(this.downloadTasks != null && this.downloadTasks.size() != 0) {
            TaskHolder old_download = this.findTaskByUrl(url);
            if(old_download != null && old_download.task != null &&
                old_download.task.getStatus() == 0) {
                is_pending = true;
            }
        }
        return is_pending;
    }

    /**
     * Needs a Downloader on the holder as well as status 1, 2 or 3. Holders loaded by initTasks
     * have no Downloader, so they do not count here until startTask gives them one.
     */
    final boolean isDownloading(String url) {
        boolean is_downloading = false;

        if(this.downloadTasks != null && this.downloadTasks.size() != 0) {
            TaskHolder old_download = this.findTaskByUrl(url);
            if(old_download != null && old_download.callback != null && old_download.task != null) {
                int status = old_download.task.getStatus();
                if(status == 1 || status == 2 || status == 3) {
                    is_downloading = true;
                }
            }
        }

        return is_downloading;
    }

    /**
     * Storage is checked before network: it returns 801801 when external storage is not mounted,
     * otherwise 900 when no network is connected, otherwise 0. startTask, restartTask and
     * resumeTask fail a task with status 6 on any non-zero value.
     */
    private static int getNetworkErrorCode(Context context) {
        int code = 0;
        if(!StorageUtils.isExternalStorageMounted()) {
            code = 801801;
        }
        else if(!NetworkUtils.isAnyNetworkConnected(context)) {
            code = 900;
        }

        return code;
    }

    /**
     * Scans the holders and returns the first one whose task URL equals the argument, or null;
     * null holders and null tasks are skipped. It compares task URLs rather than map keys.
     */
    final TaskHolder findTaskByUrl(String url) {
        TaskHolder old_task;
        if(this.downloadTasks != null) {
            Iterator tmp = this.downloadTasks.values().iterator();
            while (true) {
                if(!tmp.hasNext()) {
                    old_task = null;
                    break;
                }
                else {
                    TaskHolder obj = (TaskHolder) tmp.next();
                    if(obj != null) {
                        DownloadTask task = obj.task;
                        if(task != null && task.getUrl().equals(url)) {
                            old_task = obj;
                            break;
                        }
                    }
                }
            }
        }
        else {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadByUrl mDownloadTasks == null");
            }
            old_task = null;
        }
        return old_task;
    }

    /**
     * Assigned directly on the caller's thread, while registerListener goes through mainHandler.
     */
    public final void setListener(DownloadObserver obs) {
        this.listener = obs;
    }

    public final void removeListener() {
        this.listener = null;
    }

    /**
     * Entry point for a new request. If storage or the network is unavailable, that code is stored
     * on the task and nothing else happens, because neither 801801 nor 900 is a case in the
     * switch. Otherwise DownloadUtils.getTaskState of any existing task for the URL picks the
     * action, and an info describing the request is first posted as message 1.
     */
    public final void submitTask(DownloadTask task) {
        DownloadTask old_task = null;
        String url = task.getUrl();
        int type = getNetworkErrorCode(this.context);
        boolean send_info = false;
        if(type == 0) {
            if(this.downloadTasks == null) {
                if(DebugLog.isDebugLogging()) {
                    DebugLog.d("DownloadHandleManager", "getDownloadInfo mDownloadTasks == null ");
                }
            }
            else {
                TaskHolder holder = this.findTaskByUrl(url);
                old_task = null;
                if(holder != null) {
                    old_task = holder.task;
                }
            }

            // old_task is null when the URL is not known yet; getTaskState then decides the state
            // from the null.
            type = DownloadUtils.getTaskState(old_task);
            send_info = true;
        }

        // On the network-error path this is the only effect; on the normal path it stores the
        // state code, which the info below also carries.
        task.setErrorCode(type);
        if(send_info) {
            DownloadObserverInfo info = new DownloadObserverInfo();
            info.setTitle(task.getTitle());
            info.setDesc(task.getDesc());
            info.setType(task.getType());
            info.setUrl(task.getUrl());
            info.setExtras(task.getExtras());
            info.setSpecifiedPath(task.getSpecifiedPath());
            info.setResumable(task.isResumable());
            info.setHasFlag8(task.hasFlag8());
            info.setCategory(task.getCategory());
            info.setErrorCode(task.getErrorCode());
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(1, info));
        }

        switch(type) {
            case 0:
                // A task without a URL fails with 801701. A false result from taskDb.execute fails
                // with 905. Otherwise report event 1 is sent and the task is started.
                if (TextUtils.isEmpty(task.url)) {
                    task.setStatus(6);
                    task.setErrorCode(801701);
                    this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 6, 801701, task.getUrl()));
                } else if (!this.taskDb.execute(task)) {
                    task.setStatus(6);
                    task.setErrorCode(905);
                    this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, 6, 905, task.getUrl()));
                } else {
                    if (this.reportListener != null) {
                        this.reportListener.onTaskUpdate(1, task.getType(), task.getUrl(), task.getExtras());
                    }
                    this.startTask(task);
                }
                break;
            case 901:
                // Only the new flags and extras are copied onto the existing task; its status and
                // progress stay as they are.
                syncTaskInfo(task, old_task);
                break;
            case 902:
                // The existing task is resumed by URL; resumeTask repeats the storage and network
                // check.
                this.resumeTask(url);
                break;
            case 907:
                // finishTask on the existing task does nothing unless that task has flag 2.
                this.finishTask(old_task);
                break;
            case 908:
                // Flags and extras are copied first, so the restart below runs with the new
                // request's settings and sends report event 5.
                syncTaskInfo(task, old_task);
                this.restartTask(url, true);
                break;
            default:
                break;
        }
    }

    /**
     * Copies only flags and extras from the new task onto the old one; a null on either side makes
     * this a no-op.
     */
    private static void syncTaskInfo(DownloadTask newTask, DownloadTask oldTask) {
        if(newTask != null && oldTask != null) {
            oldTask.setFlags(newTask.getFlags());
            oldTask.setExtras(newTask.getExtras());
        }
    }

    /**
     * Returns the cached infos themselves, skipping nulls. It gives null, never an empty list,
     * when the cache is missing or holds nothing.
     */
    public final ArrayList<DownloadObserverInfo> getAllDownloadInfos() {
        ArrayList result = null;
        if(this.observerInfos == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getAllDownloadInfos mDownloadTasks == null ");
            }
        }
        else {
            Iterator i = this.observerInfos.values().iterator();
        	result = null;
            while(true) {
                if(!i.hasNext()) {
                    break;
                }
                DownloadObserverInfo tmp = (DownloadObserverInfo) i.next();
                if(tmp != null) {
                    if(result == null) {
                        result = new ArrayList();
                    }
                    result.add(tmp);
                }
            }
        }

    	return result;
    }

    /**
     * Same filtering as getAllDownloadInfos but limited to one type; null when nothing matches.
     */
    public final ArrayList<DownloadObserverInfo> getDownloadInfosByType(int type) {
        ArrayList result = null;
        if(this.observerInfos == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadInfo mObserverInfos == null " + type);
            }
        }
        else {
            Iterator i = this.observerInfos.values().iterator();
            result = null;
            while(true) {
                if(!i.hasNext()) {
                    break;
                }
                DownloadObserverInfo tmp = (DownloadObserverInfo) i.next();
                if(tmp != null && tmp.getType() == type) {
                    if(result == null) {
                        result = new ArrayList();
                    }
                    result.add(tmp);
                }
            }
        }

    	return result;
    }

    /**
     * Direct cache lookup; null for unknown URLs and while observerInfos has not been created.
     */
    public final DownloadObserverInfo getDownloadInfo(String url) {
    	DownloadObserverInfo result;
        if(this.observerInfos == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadObserverInfo mObserverInfos == null " + url);
            }
            result = null;
        }
        else {
            result = this.observerInfos.get(url);
        }

    	return result;
    }

    /**
     * Builds observerInfos once, with one DownloadObserverInfo made from each task and keyed by
     * its URL. It replaces any map that handleTaskAdded created earlier. If downloadTasks is null
     * the flag stays false, so a later call tries again.
     */
    final void loadObserverInfos() {
        if(!this.observerInfosLoaded) {
            if(this.downloadTasks == null) {
                if(DebugLog.isDebugLogging()) {
                    DebugLog.d("DownloadHandleManager", "getAllDownloadInfos mDownloadTasks == null ");
                }
            }
            else {
                this.observerInfos = new HashMap();
                Collection tmpList = this.downloadTasks.values();
                Iterator i = tmpList.iterator();
                Object obj;
                DownloadObserverInfo info;
                Map<String, DownloadObserverInfo> tmpinfos;
                String tmpkey;
                DownloadTask tmptask;
                while(i.hasNext()) {
                    obj = i.next();
                    if(obj != null) {
                        if(((TaskHolder)obj).task != null) {
                            tmpinfos = this.observerInfos;
                            tmpkey = ((TaskHolder)obj).task.getUrl();
                            tmptask = ((TaskHolder)obj).task;
                            if(tmptask != null) {
                                info = new DownloadObserverInfo(tmptask);
                            }
                            else {
                                info = null;
                            }
                            tmpinfos.put(tmpkey, info);
                        }
                    }
                }

                this.observerInfosLoaded = true;
            }
        }
    }

    public final void setCallback(MainCallback callback) {
        this.callback = callback;
    }

// public methods based on handler

    public final void addDownloadTask(int type, String title, String desc, String url,
        String specified_path, Bundle extras, int category) {
        // A null URL is dropped. The request becomes a DownloadTask with its retry count reset and
        // the category stored as its flags, and it is posted as message 5, so the rest runs on
        // taskHandler.
        if(url != null) {
            DownloadTask task = new DownloadTask();
            task.setUrl(url);
            task.setSpecifiedPath(specified_path);
            task.setDesc(desc);
            task.setType(type);
            task.setTitle(title);
            task.resetRetryCount();
            task.setExtras(extras);
            task.setFlags(category);
            this.taskHandler.sendMessage(this.taskHandler.obtainMessage(5, task));
        }
    }

    /**
     * The carrier task holds only the URL and the resumable value; message 11 delivers it.
     */
    public final void setTaskFlag(String url, boolean resumable) {
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setResumable(resumable);
        this.taskHandler.sendMessage(this.taskHandler.obtainMessage(11, task));
    }

    public final void setWifiOnlyDownload(boolean wifi_only) {
        // Posts the boolean as message 10; no field of this class changes here.
        this.taskHandler.sendMessage(this.taskHandler.obtainMessage(10, wifi_only));
    }

    public final void cancelTask(String url) {
        // Every method from here to startDownloadService only posts its argument, if it has one,
        // under its own message number to taskHandler.
        this.taskHandler.sendMessage(this.taskHandler.obtainMessage(14, url));
    }

    public final void pauseAllTasks() {
        this.taskHandler.sendEmptyMessage(15);
    }

    public final void retryTask(String url) {
        this.taskHandler.sendMessage(this.taskHandler.obtainMessage(12, url));
    }

    public final void resumeAllTasks() {
        this.taskHandler.sendEmptyMessage(13);
    }

    public final void deleteTaskByUrl(String url) {
        this.taskHandler.sendMessage(this.taskHandler.obtainMessage(16, url));
    }

    public final void stopService() {
        // Same message as destroy sends, but the connectivity receiver stays registered.
        this.taskHandler.sendEmptyMessage(17);
    }

    public final void removeTaskRecord(String url) {
        this.taskHandler.sendMessage(this.taskHandler.obtainMessage(6, url));
    }

    public final void setConcurrentLimit(int count) {
        // Only queues the count; maxConcurrent, which canStartTask reads, is not changed by this
        // method itself.
        this.taskHandler.sendMessage(this.taskHandler.obtainMessage(7, Integer.valueOf(count)));
    }

    public final void startDownloadService() {
        this.taskHandler.sendEmptyMessage(8);
    }

    public final void registerListener(DownloadObserver listener) {
        // Goes through mainHandler message 6, unlike setListener, which assigns the field
        // directly.
        this.mainHandler.sendMessage(this.mainHandler.obtainMessage(6, listener));
    }

    /**
     * Runs StatusCallable on TaskRunner and blocks the caller for up to 5 seconds waiting for its
     * list. An interrupt, an exception thrown by the callable, or the timeout each give null, so a
     * null result can also mean the wait failed.
     */
    public final List<DownloadObserverInfo> getAllDownloadInfosSync() {
        StatusCallable call = new StatusCallable(this);
        FutureTask future_task = new FutureTask(call);
        if(DebugLog.isDebugLogging()) {
            DebugLog.d("DownloadHandleManager", "getAllDownload time" + System.currentTimeMillis());
        }

        TaskRunner.execute(future_task);
        try {
            List result = (List) future_task.get(5, TimeUnit.SECONDS);
            return result;
        }
        catch (InterruptedException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getAllDownloadObserverInfo InterruptedException", ex);
            }
            return null;
        }
        catch (ExecutionException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getAllDownloadObserverInfo ExecutionException", ex);
            }
        }
        catch (TimeoutException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getAllDownloadObserverInfo ExecutionException", ex);
            }
        }
        return null;
    }

    public final List<DownloadObserverInfo> getDownloadInfosByTypeSync(int type) {
        // Same wait as getAllDownloadInfosSync, with IntValueCallable given the type; null on
        // interrupt, failure or a 5-second timeout.
        IntValueCallable call = new IntValueCallable(this, type);
        FutureTask future_task = new FutureTask(call);
        TaskRunner.execute(future_task);
        try {
            List result = (List) future_task.get(5, TimeUnit.SECONDS);
            return result;
        }
        catch (InterruptedException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadObserverInfo InterruptedException", ex);
            }
            return null;
        }
        catch (ExecutionException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadObserverInfo ExecutionException", ex);
            }
        }
        catch (TimeoutException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadObserverInfo ExecutionException", ex);
            }
        }
        return null;
    }

    public final DownloadObserverInfo getDownloadInfoSync(String url) {
        // Same wait with StringValueCallable given the URL, returning a single info or null.
        StringValueCallable call = new StringValueCallable(this, url);
        FutureTask future_task = new FutureTask(call);
        TaskRunner.execute(future_task);

        try {
            DownloadObserverInfo result = (DownloadObserverInfo) future_task.get(5, TimeUnit.SECONDS);
            return result;
        }
        catch (InterruptedException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadObserverInfo InterruptedException", ex);
            }
            return null;
        }
        catch (ExecutionException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadObserverInfo ExecutionException", ex);
            }
        }
        catch (TimeoutException ex) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadObserverInfo ExecutionException", ex);
            }
        }
        return null;
    }

    public final void updateDownloadInfo(int type, String url, String filePath, int errorCode) {
        // Packs type, URL, path and error code into an info posted as message 20; nothing is
        // looked up here.
        DownloadObserverInfo info = new DownloadObserverInfo();
        info.setFilePath(filePath);
        info.setErrorCode(errorCode);
        info.setUrl(url);
        info.setType(type);
        this.taskHandler.sendMessage(this.taskHandler.obtainMessage(20, info));
    }

// handler-side operations

    static void initTasks(DownloadHandleManager manager) {
        // Loads the stored tasks into downloadTasks once. Tasks saved as waiting or active come
        // back paused and not resumable, with their byte count corrected from the file on disk.
        // Each one also gets a status-5 message, and afterwards the observer cache is built.
        if(DebugLog.isDebugLogging()) {
            DebugLog.d("DownloadHandleManager", "initObserverInfos");
        }
        if(!manager.tasksLoaded) {
            if(manager.downloadTasks == null) {
                manager.downloadTasks = Collections.synchronizedMap(new HashMap());
            }
            // Cleared before loading, so no holder from before survives next to the stored rows.
            manager.downloadTasks.clear();
            List<DownloadTask> list = manager.taskDb.queryAll();
            if(list != null) {
                for(DownloadTask task : list) {
                    if(task != null) {
                        TaskHolder holder = new TaskHolder();
                        holder.task = task;
                        int status = task.getStatus();
                        // tasks interrupted by a previous shutdown come back as paused
                        if(status == 3 || status == 2 || status == 1 || status == 0) {
                            // The length is only replaced when bytes were recorded and the file
                            // still exists. Example: a stored 40,000 with a 38,000-byte file
                            // becomes 38,000; a stored 0 is left as it is.
                            if(task.getCurrentLength() > 0L && !TextUtils.isEmpty(task.filePath)) {
                                File file = new File(task.filePath);
                                if(file.exists()) {
                                    task.setCurrentLength(file.length());
                                }
                            }
                            task.setStatus(5);
                            // Cleared for every interrupted task, so restoreTasks will not start
                            // such a task again unless resumable is set back on.
                            task.setResumable(false);
                            manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(3, 5, 0, task.getUrl()));
                        }
                        if(DebugLog.isDebugLogging()) {
                            DebugLog.i("DownloadHandleManager", "readAllTask " + task.describe());
                        }
                        manager.downloadTasks.put(task.getUrl(), holder);
                    }
                }
            }
            manager.tasksLoaded = true;
        }
        // Called on every run, but loadObserverInfos does its work only once.
        manager.loadObserverInfos();
    }

    /**
     * Deletes every task of one type. It collects the tasks first because deleteTask removes them
     * from downloadTasks, and removing while iterating its values would break the iteration. Null
     * tasks pass the filter and are added; the second loop skips them.
     */
    static void deleteTasksByType(DownloadHandleManager manager, int type) {
        ArrayList<DownloadTask> tasks = null;
        if(manager.downloadTasks == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadInfo mDownloadTasks == null " + type);
            }
        }
        else {
            for(TaskHolder holder : manager.downloadTasks.values()) {
                if(holder != null) {
                    DownloadTask task = holder.task;
                    if(task != null && task.getType() != type) {
                        continue;
                    }
                    if(tasks == null) {
                        tasks = new ArrayList();
                    }
                    tasks.add(task);
                }
            }
        }
        if(tasks == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "remove type: " + type + "infos == null");
            }
        }
        else {
            for(DownloadTask task : tasks) {
                if(task != null) {
                    if(DebugLog.isDebugLogging()) {
                        DebugLog.d("DownloadHandleManager", "remove type: " + type + "info.mUrl " + task.url);
                    }
                    // Each deleteTask call may also start a waiting task, which can be one of the
                    // remaining tasks of this type before its own deletion comes.
                    manager.deleteTask(task.url);
                }
            }
        }
    }

    /**
     * obj is either an info carrying extra fields or a bare URL string; a URL with no cached info
     * returns early. Status 1 copies lastDownload, 2 copies total length, path and MIME type, and
     * 4 copies the path. Then status and error code are set, and the listener hears about it
     * through onTaskAdded.
     */
    static void handleStatusChanged(DownloadHandleManager manager, int status, int errorCode, Object obj) {
        if(obj != null) {
            DownloadObserverInfo info;
            DownloadObserverInfo observerInfo;
            if(obj instanceof DownloadObserverInfo) {
                info = (DownloadObserverInfo) obj;
                String url = info.getUrl();
                if(manager.observerInfos != null) {
                    observerInfo = manager.observerInfos.get(url);
                }
                else {
                    observerInfo = null;
                }
                if(observerInfo == null) {
                    if(DebugLog.isDebugLogging()) {
                        DebugLog.d("DownloadHandleManager", "handleOnStatusChanged : by url:  status" + url + status + "observerInfo == null");
                    }
                    return;
                }
            }
            else {
                if(manager.observerInfos != null) {
                    observerInfo = manager.observerInfos.get((String) obj);
                }
                else {
                    observerInfo = null;
                }
                if(observerInfo == null) {
                    if(DebugLog.isDebugLogging()) {
                        DebugLog.d("DownloadHandleManager", "handleOnStatusChanged : by url:  status" + (String) obj + status + "observerInfo == null");
                    }
                    return;
                }
                info = null;
            }
            if(status == 1) {
                if(info != null) {
                    observerInfo.setLastDownload(info.getLastDownload());
                }
            }
            else if(status == 2) {
                if(info != null) {
                    observerInfo.setTotalLength(info.getTotalLength());
                    observerInfo.setFilePath(info.getFilePath());
                    observerInfo.setMimeType(info.getMimeType());
                }
            }
            else if(status == 4) {
                if(info != null) {
                    observerInfo.setFilePath(info.getFilePath());
                }
            }
            else if(status == 8 && info != null) {
                // For status 8 the update goes to a copy. Example: cached path A, message path B:
                // the listener's copy has B and status 8, while the cache keeps A with its earlier
                // status and error code.
                observerInfo = new DownloadObserverInfo(observerInfo);
                observerInfo.setFilePath(info.getFilePath());
            }
            observerInfo.setStatus(status);
            observerInfo.setErrorCode(errorCode);
            if(manager.listener != null) {
                manager.listener.onTaskAdded(observerInfo);
            }
        }
    }

    /**
     * Handles a failure for a Downloader id. Tasks with flag 8 are kept with status 6 and saved
     * for a later resume. Others lose their holder, row and file. Either way report event 2 and a
     * status-6 message go out, and one waiting task may start.
     */
    static void handleError(DownloadHandleManager manager, int errorCode, long id) {
        String url = manager.timeToKey.get(id);
        TaskHolder holder = manager.downloadTasks.get(url);
        if(holder != null) {
            DownloadTask task = holder.task;
            // Only failures before the first progress callback use up a retry. Example: a task in
            // status 2 that fails goes from 3 retries to 2, while one already in status 3 keeps
            // its count.
            if(task.status != 3) {
                task.retryCount--;
            }
            task.status = 6;
            task.errorCode = errorCode;
            if(task.hasFlag8()) {
                manager.taskDb.submitTask(task);
            }
            else {
                manager.downloadTasks.remove(url);
                manager.taskDb.deleteByUrl(task.getUrl());
                deleteFile(task.filePath);
                manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(2, task.getType(), 0, task.getUrl()));
            }
            // fileStore hears about resumable tasks here even when they were just removed above.
            if(task.isResumable()) {
                manager.fileStore.onTaskUpdated(task);
            }
            if(manager.reportListener != null) {
                manager.reportListener.onTaskUpdate(2, task.getType(), task.getUrl(), task.getExtras());
            }
            manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(3, 6, errorCode, task.getUrl()));
            manager.startNextPendingTask();
        }
    }

    /**
     * Handles a progress callback. The first one moves the task to status 3, saves it and
     * announces it; later ones only update memory and observers, and only when enough new bytes
     * have arrived.
     */
    static void handleProgress(DownloadHandleManager manager, long current, int percent, long id) {
        String url = manager.timeToKey.get(id);
        TaskHolder holder = manager.downloadTasks.get(url);
        if(holder != null) {
            DownloadTask task = holder.task;
            long total = task.totalLength;
            long last = task.currentLength;
            if(task.status != 3) {
                if(DebugLog.isDebugLogging()) {
                    DebugLog.d("DownloadHandleManager", "downloadProgress update db");
                }
                // The status is saved only on this first change; later progress does not write to
                // the store.
                task.status = 3;
                manager.taskDb.submitTask(task);
                manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(3, 3, 0, task.getUrl()));
            }
            // only report when at least one percent more has arrived
            if(current - last >= total * 0.01) {
                // Example: a total of 1,000,000 gives a step of 10,000 bytes. 15,000 received
                // after 0 is reported and stored; a later 20,000, only 5,000 more, is skipped.
                // With a total of 0 every call passes. currentLength only moves forward when a
                // report is sent.
                task.currentLength = current;
                if(task.isResumable()) {
                    manager.fileStore.onTaskUpdated(task);
                }
                manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(4, percent, 0, task.getUrl()));
            }
        }
    }

    /**
     * Handles the Downloader's start callback: it sets status 2, records length, MIME type, path
     * and etag, saves the task and posts a status-2 message with an info carrying those values.
     */
    static void handleStart(DownloadHandleManager manager, long total, String mimeType, String filePath, String etag, long id) {
        String url = manager.timeToKey.get(id);
        TaskHolder holder = manager.downloadTasks.get(url);
        if(holder != null) {
            DownloadTask task = holder.task;
            task.status = 2;
            task.totalLength = total;
            task.mimeType = mimeType;
            // The path reported by the Downloader replaces the one the task had, so later deletes
            // and finishes use this file.
            task.filePath = filePath;
            task.etag = etag;
            manager.taskDb.submitTask(task);
            if(task.isResumable()) {
                manager.fileStore.onTaskUpdated(task);
            }
            DownloadObserverInfo info = new DownloadObserverInfo();
            info.setUrl(task.getUrl());
            info.setTotalLength(task.totalLength);
            info.setFilePath(task.filePath);
            info.setMimeType(mimeType);
            manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(3, 2, 0, info));
        }
    }

    /**
     * Looks only at flag-32 tasks, which startTask only starts on Wi-Fi. On Wi-Fi, tasks not in
     * error whose last transfer started over an hour ago are resumed; off Wi-Fi, tasks not in
     * error are paused. Then handleConnectivityChange runs its own pass over all categories.
     */
    static void handleNetworkChange(DownloadHandleManager manager, Context ctx) {
        ArrayList<DownloadTask> tasks = null;
        if(manager.downloadTasks == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "getDownloadInfosInWIFImDownloadTasks == null ");
            }
        }
        else {
            for(TaskHolder holder : manager.downloadTasks.values()) {
                if(holder != null) {
                    DownloadTask task = holder.task;
                    if(task != null && TaskFlags.hasFlag32(task.getCategory())) {
                        if(tasks == null) {
                            tasks = new ArrayList();
                        }
                        tasks.add(task);
                    }
                }
            }
        }
        if(tasks != null) {
            if(NetworkUtils.isWifiConnected(ctx)) {
                for(DownloadTask task : tasks) {
                    // Example: with lastDownload at T, a Wi-Fi change at T plus 30 minutes skips
                    // the task, while one at T plus 61 minutes resumes it.
                    if(task != null && !TaskStatus.isError(task.getStatus()) && System.currentTimeMillis() - task.getLastDownload() > 3600000L) {
                        if(DebugLog.isDebugLogging()) {
                            DebugLog.d("DownloadHandleManager", "CONNECTIVITY_CHANGE wifi resume: " + task.getUrl());
                        }
                        // Status 1 with a Downloader counts as downloading, which would make
                        // resumeTask post 901 instead of resuming, so it is turned into 5 first.
                        if(task.getStatus() == 1) {
                            task.setStatus(5);
                        }
                        manager.resumeTask(task.getUrl());
                    }
                }
            }
            else {
                for(DownloadTask task : tasks) {
                    if(task != null && !TaskStatus.isError(task.getStatus())) {
                        if(DebugLog.isDebugLogging()) {
                            DebugLog.d("DownloadHandleManager", "CONNECTIVITY_CHANGE not wifi stop: " + task.getUrl());
                        }
                        // pauseTask drops tasks without flag 8 completely, so those are not
                        // resumed when Wi-Fi returns.
                        manager.pauseTask(task.getUrl());
                    }
                }
            }
        }
        // Runs after the flag-32 pass, so tasks paused or resumed above may be seen again in their
        // new state.
        manager.handleConnectivityChange(ctx);
    }

    /**
     * A new info is stored unless its error code is 900 or 801801, the values getNetworkErrorCode
     * returns. For a known URL, extras, resumable and category are merged into the existing
     * record, and that record is what the listener gets through onTaskRemoved. The listener is
     * called even when nothing was stored.
     */
    static void handleTaskAdded(DownloadHandleManager manager, DownloadObserverInfo info) {
        if(info != null) {
            if(manager.observerInfos == null) {
                manager.observerInfos = new HashMap();
            }
            String url = info.getUrl();
            DownloadObserverInfo existing = manager.observerInfos.get(url);
            int errorCode = info.getErrorCode();
            if(existing == null) {
                if(errorCode != 900 && errorCode != 801801) {
                    manager.observerInfos.put(info.getUrl(), info);
                }
            }
            else {
                existing.setExtras(info.getExtras());
                existing.setResumable(info.isResumable());
                existing.setCategory(info.getCategory());
                info = existing;
            }
            if(manager.listener != null) {
                manager.listener.onTaskRemoved(info);
            }
        }
    }

    /**
     * Drops the cached info for the URL and passes it, or null when there was none, to
     * listener.onTaskPaused.
     */
    static void handleTaskRemoved(DownloadHandleManager manager, String url) {
        DownloadObserverInfo info = null;
        if(manager.observerInfos != null) {
            info = manager.observerInfos.get(url);
            manager.observerInfos.remove(url);
        }
        if(manager.listener != null) {
            manager.listener.onTaskPaused(info);
        }
    }

    /**
     * Turns a percent into a byte count on the cached info and forces status 3. Example: a total
     * of 2,000 at 37 percent gives 2,000 × 37 / 100 = 740.
     */
    static void handleProgressChanged(DownloadHandleManager manager, String url, int percent) {
        DownloadObserverInfo info = null;
        if(manager.observerInfos != null) {
            info = manager.observerInfos.get(url);
        }
        if(info == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "handleOnProgress : by url " + url + "observerInfo == null");
            }
        }
        else {
            info.setStatus(3);
            info.setCurrentLength(info.getTotalLength() * percent / 100L);
            if(manager.listener != null) {
                manager.listener.onTaskUpdated(info);
            }
        }
    }

    /**
     * Handles a finished transfer: status 4 is saved, report event 9 and a status-4 message with
     * the final path are sent, and tasks without flag 2 that are set to auto-remove are dropped. A
     * waiting task is started before finishTask runs its extra step for tasks with flag 2.
     */
    static void handleFinish(DownloadHandleManager manager, String filePath, long id) {
        String url = manager.timeToKey.get(id);
        TaskHolder holder = manager.downloadTasks.get(url);
        if(holder != null) {
            DownloadTask task = holder.task;
            task.filePath = filePath;
            task.status = 4;
            manager.taskDb.submitTask(task);
            if(task.isResumable()) {
                manager.fileStore.onTaskUpdated(task);
            }
            DownloadObserverInfo info = new DownloadObserverInfo();
            info.setUrl(task.getUrl());
            info.setFilePath(filePath);
            if(manager.reportListener != null) {
                manager.reportListener.onTaskUpdate(9, task.getType(), task.getUrl(), task.getExtras());
            }
            manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(3, 4, 0, info));
            // Tasks with flag 2 are never removed here, so finishTask below still finds them in
            // the map and store.
            if(!task.hasFlag2() && task.isAutoRemove()) {
                manager.downloadTasks.remove(url);
                manager.taskDb.deleteByUrl(task.getUrl());
                manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(2, task.getType(), 0, task.getUrl()));
            }
            // Status 4 is not active, so the slot this task used is free for a waiting task.
            manager.startNextPendingTask();
            manager.finishTask(task);
        }
    }

    /**
     * Acts only on tasks that are downloading or waiting. Message 5 is posted only when the value
     * actually changes. A true value sends the task to fileStore.onTaskUpdated, a false one calls
     * onError with its URL, and the task is saved either way.
     */
    static void handleSetResumable(DownloadHandleManager manager, String url, boolean resumable) {
        if(manager.isDownloading(url) || manager.isPending(url)) {
            TaskHolder holder = manager.findTaskByUrl(url);
            DownloadTask task = null;
            if(holder != null) {
                task = holder.task;
            }
            if(task != null && task.isResumable() != resumable) {
                task.setResumable(resumable);
                DownloadObserverInfo info = new DownloadObserverInfo();
                info.setUrl(url);
                info.setResumable(resumable);
                manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(5, info));
            }
            if(resumable) {
                if(task != null) {
                    manager.fileStore.onTaskUpdated(task);
                }
            }
            else {
                manager.fileStore.onError(task.getUrl());
            }
            manager.taskDb.submitTask(task);
        }
    }

    /**
     * Sets the flag on every task whatever its status, saving and announcing each. fileStore then
     * gets the whole list at once when true, or is cleared when false.
     */
    static void handleSetAllResumable(DownloadHandleManager manager, boolean resumable) {
        ArrayList<DownloadTask> list = new ArrayList();
        for(TaskHolder holder : manager.downloadTasks.values()) {
            DownloadTask task = holder.task;
            if(task != null) {
                task.setResumable(resumable);
                list.add(task);
                manager.taskDb.submitTask(task);
                DownloadObserverInfo info = new DownloadObserverInfo();
                info.setUrl(task.getUrl());
                info.setResumable(resumable);
                manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(5, info));
            }
        }
        if(resumable) {
            manager.fileStore.onTasksUpdated(list);
        }
        else {
            manager.fileStore.onCleared();
        }
    }

    /**
     * Cancels every Downloader, deletes each task's file and posts its removal, then empties the
     * map, the store and fileStore. Tasks are not reported to reportListener.
     */
    static void handleDeleteAll(DownloadHandleManager manager) {
        if(manager.downloadTasks == null) {
            if(DebugLog.isDebugLogging()) {
                DebugLog.d("DownloadHandleManager", "deleteAllDownload mDownloadTasks == null");
            }
        }
        else {
            for(TaskHolder holder : manager.downloadTasks.values()) {
                if(holder.callback != null) {
                    holder.callback.cancel();
                }
                DownloadTask task = holder.task;
                if(task != null) {
                    deleteFile(task.getFilePath());
                    manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(2, task.getType(), 0, task.getUrl()));
                }
            }
            // The map is cleared only after the loop, so no entry is removed while its values are
            // being iterated.
            manager.downloadTasks.clear();
            manager.taskDb.deleteAll();
            manager.fileStore.onCleared();
        }
    }

    static void recheckConnectivity(DownloadHandleManager manager, Context ctx) {
        // Runs handleConnectivityChange again with the given context, so the one-hour window is
        // checked against lastRecoverTime once more.
        manager.handleConnectivityChange(ctx);
    }

    /**
     * Updates only the cached info's resumable value; no listener is called and no task is
     * changed.
     */
    static void handleResumableChanged(DownloadHandleManager manager, DownloadObserverInfo info) {
        if(info != null) {
            String url = info.getUrl();
            boolean resumable = info.isResumable();
            DownloadObserverInfo existing = null;
            if(manager.observerInfos != null) {
                existing = manager.observerInfos.get(url);
            }
            if(existing == null) {
                if(DebugLog.isDebugLogging()) {
                    DebugLog.d("DownloadHandleManager", "handleOnProgress : by url " + url + "observerInfo == null");
                }
            }
            else {
                existing.setResumable(resumable);
            }
        }
    }

    /**
     * Acts only on holders that have a Downloader. Waiting tasks and tasks loaded without a
     * Downloader are left alone. Tasks with flag 8 become status 5, are saved and announced; the
     * others are dropped with their row and file. No report event is sent and no waiting task is
     * started.
     */
    static void handleStopAll(DownloadHandleManager manager) {
        if(manager.downloadTasks.size() > 0) {
            // Iterates over a copy because the loop removes entries from downloadTasks.
            for(TaskHolder holder : new ArrayList<TaskHolder>(manager.downloadTasks.values())) {
                if(holder.callback != null) {
                    holder.callback.cancel();
                    DownloadTask task = holder.task;
                    task.status = 5;
                    if(task.hasFlag8()) {
                        manager.taskDb.submitTask(task);
                        manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(3, 5, 0, task.getUrl()));
                        continue;
                    }
                    manager.downloadTasks.remove(task.getUrl());
                    manager.taskDb.deleteByUrl(task.getUrl());
                    deleteFile(task.filePath);
                    manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(2, task.getType(), 0, task.getUrl()));
                }
            }
        }
    }

    /**
     * Marks a known URL's task with status 8 and the given error code. It posts a status-8 message
     * with an info carrying the path, removes the task when it is set to auto-remove, and passes
     * type, URL and code to reportListener.onStateChanged. Unknown URLs do nothing.
     */
    static void handleTaskFailed(DownloadHandleManager manager, DownloadObserverInfo info) {
        int type = info.getType();
        String url = info.getUrl();
        String filePath = info.getFilePath();
        int errorCode = info.getErrorCode();
        TaskHolder holder = manager.downloadTasks.get(url);
        if(holder != null) {
            DownloadTask task = holder.task;
            task.setStatus(8);
            task.setErrorCode(errorCode);
            DownloadObserverInfo failedInfo = new DownloadObserverInfo();
            failedInfo.setFilePath(filePath);
            failedInfo.setErrorCode(errorCode);
            failedInfo.setUrl(url);
            manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(3, 8, errorCode, failedInfo));
            if(task.isAutoRemove()) {
                manager.downloadTasks.remove(url);
                manager.taskDb.deleteByUrl(task.getUrl());
                manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(2, task.getType(), 0, task.getUrl()));
            }
            if(manager.reportListener != null) {
                manager.reportListener.onStateChanged(type, url, errorCode);
            }
        }
    }

    /**
     * Goes over tasks other than finished ones: tasks with flag 8 that are resumable are started
     * again, tasks without flag 8 are dropped with their row and file, and tasks with flag 8 that
     * are not resumable are left as they are. Iterates over a copy because of the removals.
     */
    static void restoreTasks(DownloadHandleManager manager) {
        if(manager.downloadTasks != null && !manager.downloadTasks.isEmpty()) {
            for(TaskHolder holder : new ArrayList<TaskHolder>(manager.downloadTasks.values())) {
                if(holder != null) {
                    DownloadTask task = holder.task;
                    if(task.status != 4) {
                        if(task.hasFlag8() && task.isResumable()) {
                            // startTask may still refuse the start because of storage, network or
                            // the concurrency caps; a refusal by the caps leaves the task waiting
                            // with status 0.
                            manager.startTask(task);
                            continue;
                        }
                        if(!task.hasFlag8()) {
                            manager.downloadTasks.remove(task.getUrl());
                            manager.taskDb.deleteByUrl(task.getUrl());
                            deleteFile(task.filePath);
                            manager.mainHandler.sendMessage(manager.mainHandler.obtainMessage(2, task.getType(), 0, task.getUrl()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets and restarts every task. It cancels each Downloader, clears error, etag and lengths,
     * deletes the file and sets status 0, then starts the task again. Iterates over a copy because
     * each task is removed before startTask.
     */
    static void handleRestartAll(DownloadHandleManager manager) {
        for(TaskHolder holder : new ArrayList<TaskHolder>(manager.downloadTasks.values())) {
            if(holder != null) {
                if(holder.callback != null) {
                    holder.callback.cancel();
                }
                DownloadTask task = holder.task;
                if(task != null) {
                    task.errorCode = 0;
                    task.etag = null;
                    task.currentLength = 0L;
                    task.totalLength = 0L;
                    task.status = 0;
                    deleteFile(task.filePath);
                    // Removed first so that isDownloading and isPending in startTask do not see
                    // the old holder; startTask then puts a new holder under the same URL.
                    manager.downloadTasks.remove(task.getUrl());
                    manager.startTask(task);
                }
            }
        }
    }

    static void restartWithReport(DownloadHandleManager manager, String url) {
        // Same as a restart requested through the public API: restartTask with report event 5.
        manager.restartTask(url, true);
    }
}
