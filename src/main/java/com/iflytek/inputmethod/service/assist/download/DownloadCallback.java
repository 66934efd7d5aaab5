/*
 * Declares four callbacks for download updates: one task changed, a batch of tasks changed, an
 * error for a task id, and a clear.
 */
package com.iflytek.inputmethod.service.assist.download;

import com.iflytek.inputmethod.service.assist.download.handle.DownloadTask;

import java.util.Collection;

/**
 * 下载更新回调
 *
 */
public interface DownloadCallback
{
   public abstract void onCleared();
   
   public abstract void onError(String taskId);
   
   public abstract void onTaskUpdated(DownloadTask task);
   
   public abstract void onTasksUpdated(Collection<DownloadTask> tasks);
}
