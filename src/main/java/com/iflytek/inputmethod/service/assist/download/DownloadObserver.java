package com.iflytek.inputmethod.service.assist.download;

/**
 * 监听下载回调。
 * NOTICE: 回调全部在主线程执行。
 *
 */
public abstract class DownloadObserver {
    /**
     * Hand getListener() to the download side. Its calls are relayed through handler so the
     * abstract methods below run on the main thread.
     */
    private com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver listener = new DownloadTaskRelay(this);
    
    final com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver getListener() {
	return listener;
    }
    
    /**
     * The handler holds this observer only weakly, but the relay holds it strongly, so it stays
     * reachable while the listener is registered.
     */
    ObserverHandler handler = new ObserverHandler(this);
    /**
     * 当某任务被添加时会调用这个接口。
     * @param info 添加的任务系信息。
     */
    public abstract void onAdded(final DownloadObserverInfo info);
    
    /**
     * 当任务被移除时会调用这个接口。
     * @param info 被移除的任务系信息。
     */
    public abstract void onRemoved(final DownloadObserverInfo info);
    
    /**
     * 当任务的下载状态改变时会调用这个接口。
     * @param info 下载状态改变的任务信息。
     */
    public abstract void onStatusChanged(final DownloadObserverInfo info);
    
    /**
     * 当任务完成时会调用这个接口。
     * @param info 完成的任务信息。
     */
    public abstract void onFinished(final DownloadObserverInfo info);
}
