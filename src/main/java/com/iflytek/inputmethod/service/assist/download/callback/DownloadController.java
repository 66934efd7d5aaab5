/*
 * Control surface for download tasks that also inherits onStart and onStop from DownloadLifecycle.
 * Through it a caller adds, pauses, resumes, removes and looks up tasks, and registers listener
 * objects for task events.
 */
package com.iflytek.inputmethod.service.assist.download.callback;

import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;

import java.util.List;

public interface DownloadController extends DownloadLifecycle {
    void addTask(int type, String title, String message, String url, String path,int flags);
    /**
     * Same as addTask plus a Bundle placed before flags.
     */
    void addTaskWithExtras(int type, String title, String message, String url, String path,Bundle extras,int flags);
    /**
     * Tasks are addressed by an int type here and in pauseTask, but by url String in resumeTask
     * and the calls after it.
     */
    void bindTask(int taskType, DownloadObserver observer);
    void pauseTask(int type);
    void resumeTask(String url);
    void removeTask(String url);

    void addObserver(DownloadUiListener listener);
    void deleteTask(String url);
    void clearTasks();
    void pauseAll();
    void resumeAll();
    void retryTask(String url);
    void stopTask(String url);
    void setWifiOnly(boolean pauseNonWifi);
    /**
     * Takes the same DownloadObserver type that bindTask attaches to a single task type.
     */
    void setTaskListener(DownloadObserver observer);
    /**
     * Returns the parcelable DownloadObserverInfo that the task observer callbacks also carry.
     */
    DownloadObserverInfo getTaskInfo(String url);
    List<DownloadObserverInfo> getAllTasks();
    List<DownloadObserverInfo> getTasksByState(int status);

    /**
     * Unlike addTask, every parameter here is a String, so a misordered call still compiles.
     */
    void createTask(String title, String message, String url, String path,String packageName, String source);
}
