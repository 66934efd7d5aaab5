/*
 * Delivers messages to an OperationTask on the main looper while holding the task only weakly, so
 * queued messages do not keep it from being collected. Once the task is gone, messages are
 * dropped. Only what 1 is handled: it unpacks a TimedItem into notifyListener.
 */
package com.iflytek.inputmethod.service.assist.remote.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.TimedItem;

import java.lang.ref.WeakReference;

/**
 * 弱引用的Handler实现
 * 
 *
 */
final class WeakHandler extends Handler {

    /**
     * 持有的当前对象弱引用。
     */
    private WeakReference<OperationTask> ownerRef;

    /**
     * 构造器。
     * 
     * @param owner
     *            所属对象。
     */
    public WeakHandler(OperationTask owner) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<OperationTask>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        OperationTask owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        switch (msg.what) {
        case 1:
            TimedItem item = (TimedItem)msg.obj;
            owner.notifyListener(item.getCount(), item.getState(),
                    item.getTimestamp(), item.getKey());
            break;
        default:
            break;
        }
    }
}
