/*
 * Abstract base for data handlers that hold a Context, a DataProvider and a WeakHandler bound to
 * the handler itself. Subclasses supply load, release and handleMessage. The post methods all
 * enqueue Messages on that WeakHandler, and cancelPending drops whatever is still queued.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.ipc.Supplier;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.Dao;

public abstract class BaseDataHandler<E, T, D extends Dao<? extends BaseEntity>> implements Supplier<T> {
    public Context context;
    public DataProvider settings;
    protected WeakHandler handler;

    public abstract void load(ValueHolder<E> valueHolder);

    public abstract void release();

    /**
     * Leaves context, settings and handler null, so the post, cancel and screen methods need the
     * two-argument constructor.
     */
    public BaseDataHandler() {
    }

    public BaseDataHandler(Context context, DataProvider provider) {
        this.context = context;
        this.settings = provider;
        context.getMainLooper();
        this.handler = new WeakHandler(this);
    }

    protected abstract void handleMessage(int type, Message msg);

    public final WeakHandler getHandler() {
        return this.handler;
    }

    public final void postMessage(int what, Object object) {
        this.handler.obtainMessage(what, object).sendToTarget();
    }

    /**
     * A null token makes Handler.removeCallbacksAndMessages remove every pending callback and
     * message.
     */
    public final void cancelPending() {
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Always uses what 10, carrying the caller's type in arg1 and the data in obj.
     */
    public final void postUpdate(int type, Object data) {
        Message message = Message.obtain();
        message.what = 10;
        message.arg1 = type;
        message.obj = data;
        this.handler.sendMessage(message);
    }

    public final void postMessageWithArgs(int what, int arg1, int arg2, Object object) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = object;
        this.handler.sendMessage(message);
    }

    /**
     * Both screen-size methods delegate to DeviceUtils with the stored context.
     */
    public int getScreenShortSide() {
        return DeviceUtils.getScreenShortSide(this.context);
    }

    public int getScreenLongSide() {
        return DeviceUtils.getScreenLongSide(this.context);
    }
}
