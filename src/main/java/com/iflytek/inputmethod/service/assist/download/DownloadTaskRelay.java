/*
 * Implements the download callback interface for a DownloadObserver and forwards each callback to
 * that observer's handler. Every method wraps the info object in a message obtained from
 * outer.handler and sends it. The matching observer method then runs later on the main thread,
 * whichever thread the callback arrived on.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

/**
 * 将下载任务回调转发到主线程的ObserverHandler。
 */
final class DownloadTaskRelay implements com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver {
    /**
     * The observer whose handler field receives the messages; this relay and that handler are both
     * created as fields of the same observer.
     */
    private final DownloadObserver outer;
    /**
     * 构造函数
     * @param outer 接收转发回调的观察者
     */
    DownloadTaskRelay(final DownloadObserver outer) {
	this.outer = outer;
    }

    @Override
    public final void onTaskAdded(final DownloadObserverInfo info) {
	if (DebugLog.isDebugEnabled()) {
	    DebugLog.debug("APP", "DownloadTaskCallBack onStatusChanged" + info.getSummary());
	}
	// obtainMessage takes a pooled Message and sets its what and obj, so the info reaches
	// ObserverHandler as msg.obj.
	final Message msg = outer.handler.obtainMessage(ObserverHandler.SELF_TASK_STATUS_CHANGED, info);
	outer.handler.sendMessage(msg);
    }

    @Override
    public final void onTaskPaused(final DownloadObserverInfo info) {
	final Message msg = outer.handler.obtainMessage(ObserverHandler.SELF_TASK_FINISHED, info);
	outer.handler.sendMessage(msg);
    }

    @Override
    public final void onTaskUpdated(final DownloadObserverInfo info) {
	final Message msg = outer.handler.obtainMessage(ObserverHandler.SELF_TASK_REMOVED, info);
	outer.handler.sendMessage(msg);
    }

    @Override
    public final void onTaskRemoved(final DownloadObserverInfo info) {
	if (DebugLog.isDebugEnabled()) {
	    DebugLog.debug("APP", "DownloadTaskCallBack onAdded" + info.getSummary());
	}
	final Message msg = outer.handler.obtainMessage(ObserverHandler.SELF_TASK_ADDED, info);
	outer.handler.sendMessage(msg);
    }
}
