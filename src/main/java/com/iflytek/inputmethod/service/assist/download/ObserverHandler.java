/*
 * Delivers forwarded download callbacks to a DownloadObserver on the main thread. It is bound to
 * the main looper, holds its observer only weakly, and turns each message code into a call to one
 * of the observer's four abstract methods.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

import java.lang.ref.WeakReference;

final class ObserverHandler extends Handler {
    public static final int SELF_TASK_ADDED = 1;
    public static final int SELF_TASK_FINISHED = 2;
    public static final int SELF_TASK_STATUS_CHANGED = 3;
    public static final int SELF_TASK_REMOVED = 4;

    /**
     * A weak reference, so a queued message does not keep the observer alive; once the observer is
     * collected, pending messages are dropped.
     */
    private WeakReference<DownloadObserver> owner;

    public ObserverHandler(final DownloadObserver owner) {
	// Binding to the main looper makes handleMessage run on the main thread even when the handler
	// is built on another thread.
	super(Looper.getMainLooper());
	this.owner = new WeakReference<DownloadObserver>(owner);
    }

    @Override
    public final void handleMessage(final Message msg) {
	if (owner.get() != null) {
	    final DownloadObserver callBack = owner.get();
	    final int what = msg.what;
	    // msg.obj must be a DownloadObserverInfo or the cast throws; unknown what codes fall to
	    // default and are ignored.
	    final DownloadObserverInfo info = (DownloadObserverInfo) msg.obj;
	    switch (what) {
	    case SELF_TASK_ADDED:
		callBack.onAdded(info);
		if (DebugLog.isDebugEnabled()) {
		    DebugLog.debug("APP", "DownloadTaskCallBack callBack.onAdded" + info.getSummary());
		}
		break;
	    case SELF_TASK_FINISHED:
		callBack.onFinished(info);
		break;
	    case SELF_TASK_STATUS_CHANGED:
		callBack.onStatusChanged(info);
		if (DebugLog.isDebugEnabled()) {
		    DebugLog.debug("APP", "DownloadTaskCallBack callBack.onStatusChanged" + info.getSummary());
		}
		break;
	    case SELF_TASK_REMOVED:
		callBack.onRemoved(info);
		break;
	    default:
		break;
	    }
	}
    }
}
