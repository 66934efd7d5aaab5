/*
 * Client side of the emoji operation listener. Each method writes the interface token and its
 * arguments into a pooled Parcel, transacts over the remote binder and waits for the reply, so an
 * exception raised remotely is thrown here.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

final class EmojiOperationListenerProxy implements EmojiOperationListener {
    /**
     * Binder of the remote listener, returned by asBinder.
     */
    private IBinder remote;

    EmojiOperationListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onAdd(EmojiConfigItem item) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
            // Writes 1 and then the item, or just 0 for null. The stub reads the flag first to
            // decide whether to rebuild an EmojiConfigItem.
            if (item != null) {
                data.writeInt(1);
                item.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 1 matches onAdd in the stub. These codes must stay in step with
            // EmojiOperationListenerStub, or calls reach the wrong method.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            // Recycled in finally so the pooled parcels return even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void onRemove(EmojiConfigItem item) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
            if (item != null) {
                data.writeInt(1);
                item.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 2 is onRemove on the receiving side.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void onOperationDone() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
            // No arguments follow the token; code 3 maps to onOperationDone.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void onProgress(String key, int progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
            // Key first, then progress. The stub reads them back in this same order, so swapping
            // them here would garble the call.
            data.writeString(key);
            data.writeInt(progress);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
