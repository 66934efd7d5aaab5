/*
 * Android Handler that holds its target only through a WeakReference and passes each message to
 * onMessage with the target.
 */
package com.iflytek.inputmethod.input.view.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    WeakReference<T> targetRef;
    public WeakHandler(T target, Looper looper) {
        super(looper);
        targetRef = new WeakReference<>(target);
    }
    @Override
    public final void handleMessage(Message msg) {
        // Once the target has been garbage collected, messages are dropped without calling
        // onMessage.
        T target = targetRef.get();
        if (target != null) {
            onMessage(msg, target);
        }
    }
    public abstract void onMessage(Message msg, T target);
}
