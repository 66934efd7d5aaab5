package com.iflytek.inputmethod.service.assist.download.callback;

import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;

import java.util.List;

/**
 * Extends DownloadLifecycle, so implementers also provide onStart and onStop.
 */
public interface DownloadController extends DownloadLifecycle {
    void addTask(int taskType, String taskId, String taskData, String callbackPackageName, String callbackClassName,int callbackId);
    /**
     * Same as addTask plus a Bundle placed before callbackId.
     */
    void addTaskWithExtras(int taskType, String taskId, String taskData, String callbackPackageName, String callbackClassName,Bundle extra,int callbackId);
    void bindTask(int taskType, DownloadObserver observer);
    void pauseTask(int taskId);
    void resumeTask(String taskId);
    void removeTask(String taskId);

    void addObserver(DownloadUiListener listener);
    void deleteTask(String taskId);
    void clearTasks();
    void pauseAll();
    void resumeAll();
    void retryTask(String taskId);
    void stopTask(String taskId);
    void setWifiOnly(boolean pauseNonWifi);
    void setTaskListener(DownloadObserver observer);
    DownloadObserverInfo getTaskInfo(String taskId);
    List<DownloadObserverInfo> getAllTasks();
    List<DownloadObserverInfo> getTasksByState(int status);

    /**
     * Unlike addTask, taskId follows the callback names here; all are Strings, so a misordered
     * call still compiles.
     */
    void createTask(String taskName, String url, String callbackPackageName, String callbackClassName,String taskId, String className);
}
