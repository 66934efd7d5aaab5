package com.iflytek.inputmethod.service.data.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of RemoteUserPhrase. Codes 1 to 6 follow the interface's declaration order; the
 * nested Proxy is the calling side.
 */
public abstract class RemoteUserPhraseStub extends Binder implements RemoteUserPhrase {
    static final String DESCRIPTOR = "com.iflytek.inputmethod.service.data.interfaces.IRemoteUserPhrase";

    public RemoteUserPhraseStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static RemoteUserPhrase asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        return iin instanceof RemoteUserPhrase ? (RemoteUserPhrase) iin : new Proxy(binder);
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
        if (code < 1 || code > 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                registerListener(RemoteUserPhraseListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 2:
                registerGroupData(RemoteUserPhraseGroupDataStub.asInterface(data.readStrongBinder()),
                        RemoteUserPhraseOperaterListenerStub.asInterface(data.readStrongBinder()));
                break;
            case 3:
                registerGroup(NewUserPhraseDataStub.asInterface(data.readStrongBinder()));
                break;
            case 4:
                registerItem(RemoteUserGroupItemStub.asInterface(data.readStrongBinder()));
                break;
            case 5:
                updatePhrase(data.readString(), data.readInt(), data.readInt() != 0,
                        RemoteUserPhraseOperaterListenerStub.asInterface(data.readStrongBinder()));
                break;
            default:
                addPhrase(data.readString(), data.readInt(),
                        RemoteUserPhraseOperaterListenerStub.asInterface(data.readStrongBinder()));
                break;
        }
        reply.writeNoException();
        return true;
    }

    static final class Proxy implements RemoteUserPhrase {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        private static IBinder binderOf(IInterface iface) {
            return iface == null ? null : iface.asBinder();
        }

        /** Codes 5 and 6 carry path and kbType (and 5 the flag); then come the binders. */
        private void call(int code, String path, int kbType, int flag, IInterface... binders) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (code >= 5) {
                    data.writeString(path);
                    data.writeInt(kbType);
                }
                if (code == 5) {
                    data.writeInt(flag);
                }
                for (IInterface b : binders) {
                    data.writeStrongBinder(binderOf(b));
                }
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void registerListener(RemoteUserPhraseListener listener) throws RemoteException {
            call(1, null, 0, -1, listener);
        }

        @Override
        public void registerGroupData(RemoteUserPhraseGroupData groups, RemoteUserPhraseOperaterListener listener) throws RemoteException {
            call(2, null, 0, -1, groups, listener);
        }

        @Override
        public void registerGroup(NewUserPhraseData entry) throws RemoteException {
            call(3, null, 0, -1, entry);
        }

        @Override
        public void registerItem(PhraseOperater group) throws RemoteException {
            call(4, null, 0, -1, group);
        }

        @Override
        public void updatePhrase(String path, int kbType, boolean autoReplace, RemoteUserPhraseOperaterListener listener) throws RemoteException {
            call(5, path, kbType, autoReplace ? 1 : 0, listener);
        }

        @Override
        public void addPhrase(String path, int kbType, RemoteUserPhraseOperaterListener listener) throws RemoteException {
            call(6, path, kbType, -1, listener);
        }
    }
}
