package com.iflytek.inputmethod.service.data.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of SkinOperationListener, with the codes of SkinOperationListenerStub.
 */
final class SkinOperationListenerProxy implements SkinOperationListener {
    private final IBinder remote;

    SkinOperationListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(SkinOperationListenerStub.DESCRIPTOR);
        return data;
    }

    @Override
    public void onSkinToggle(String name, boolean state) throws RemoteException {
        Parcel data = begin();
        data.writeString(name);
        data.writeInt(state ? 1 : 0);
        call(1, data);
    }

    @Override
    public void onSkinOperation(String name, int code, String message) throws RemoteException {
        Parcel data = begin();
        data.writeString(name);
        data.writeInt(code);
        data.writeString(message);
        call(2, data);
    }

    @Override
    public void onSkinEnabled(boolean enabled) throws RemoteException {
        Parcel data = begin();
        data.writeInt(enabled ? 1 : 0);
        call(3, data);
    }

    @Override
    public void onSkinChanged(boolean enabled, int mode) throws RemoteException {
        Parcel data = begin();
        data.writeInt(enabled ? 1 : 0);
        data.writeInt(mode);
        call(4, data);
    }
}
