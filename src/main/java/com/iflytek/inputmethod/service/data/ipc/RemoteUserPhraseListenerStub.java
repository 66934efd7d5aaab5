package com.iflytek.inputmethod.service.data.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Receiving side of RemoteUserPhraseListener (code 1 is onLoaded); Proxy is the calling side. */
public abstract class RemoteUserPhraseListenerStub extends Binder implements RemoteUserPhraseListener {
    static final String DESCRIPTOR = "com.iflytek.inputmethod.service.data.interfaces.IRemoteUserPhraseListener";

    public RemoteUserPhraseListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static RemoteUserPhraseListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        return iin instanceof RemoteUserPhraseListener ? (RemoteUserPhraseListener) iin : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        onLoaded(RemoteUserPhraseGroupDataStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }

    static final class Proxy implements RemoteUserPhraseListener {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onLoaded(RemoteUserPhraseGroupData groups) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(groups == null ? null : groups.asBinder());
                remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
