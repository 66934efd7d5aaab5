/*
 * Client-side Binder proxy that forwards upgrade callbacks to a remote listener. Each call writes
 * the interface token and its arguments into a freshly obtained Parcel, then sends a synchronous
 * transaction on the wrapped IBinder: code 1 for a response, 2 for a result. Any exception from
 * the reply is rethrown, and both parcels are recycled in finally.
 */
package com.iflytek.inputmethod.update;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

/**
 * 远程升级监听的Binder代理。
 */
final class UpgradeListenerProxy implements RemoteUpgradeListener {
    /**
     * 待访问对象。
     */
    private IBinder binder;

    /**
     * 构造函数。
     * @param binder 待访问对象。
     */
    UpgradeListenerProxy(final IBinder binder) {
        this.binder = binder;
    }

    /**
     * 获取待访问对象。
     * @return  IBinder
     */
    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * 升级请求回调。
     * @param response 升级回调的消息。
     *
     * @throws RemoteException RemoteException。
     */
    @Override
    public final void onUpgradeResponse(final UpgradeResponseMsg response) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The receiving stub checks this token and rejects calls where it does not match.
            data.writeInterfaceToken("com.iflytek.inputmethod.update.OnRemoteUpgradeListerner");
            // A leading 1 or 0 tells the receiver whether a parcelled message follows, which lets
            // null be sent.
            if (response != null) {
                data.writeInt(1);
                response.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flag 0 makes the call synchronous, so it waits for the reply.
            binder.transact(1, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * 升级结果回调。
     * @param success 升级结果。
     *
     * @throws RemoteException  RemoteException。
     */
    @Override
    public final void onUpgradeResult(final boolean success) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.inputmethod.update.OnRemoteUpgradeListerner");
            // The boolean travels as the int 1 or 0.
            data.writeInt(success ? 1 : 0);
            binder.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
