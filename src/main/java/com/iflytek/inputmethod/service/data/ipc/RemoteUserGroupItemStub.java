package com.iflytek.inputmethod.service.data.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of PhraseOperater. Codes 1 to 11 follow the interface's declaration order; the
 * nested Proxy is the calling side.
 */
public abstract class RemoteUserGroupItemStub extends Binder implements PhraseOperater {
    static final String DESCRIPTOR = "com.iflytek.inputmethod.service.data.interfaces.IRemoteUserGroupItem";

    public RemoteUserGroupItemStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static PhraseOperater asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof PhraseOperater) {
            return (PhraseOperater) iin;
        }
        return new Proxy(binder);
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
        if (code < 1 || code > 11) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1: { int r = getFrequency(); reply.writeNoException(); reply.writeInt(r); break; }
            case 2: setFrequency(data.readInt()); reply.writeNoException(); break;
            case 3: reset(); reply.writeNoException(); break;
            case 4: { int r = getPhraseCount(); reply.writeNoException(); reply.writeInt(r); break; }
            case 5: {
                NewUserPhraseData r = getPhrase(data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(r == null ? null : r.asBinder());
                break;
            }
            case 6: { String r = getPhraseText(data.readInt()); reply.writeNoException(); reply.writeString(r); break; }
            case 7: { boolean r = isEmpty(); reply.writeNoException(); reply.writeInt(r ? 1 : 0); break; }
            case 8: insertPhrase(data.readInt(), data.readString()); reply.writeNoException(); break;
            case 9: setPhrase(data.readInt(), data.readString()); reply.writeNoException(); break;
            case 10: removePhrase(data.readInt()); reply.writeNoException(); break;
            default: movePhraseToTop(data.readInt()); reply.writeNoException(); break;
        }
        return true;
    }

    static final class Proxy implements PhraseOperater {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /** Sends code with an optional int argument and, if withText, a string; returns the reply. */
        private Parcel call(int code, Integer arg, boolean withText, String text) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (arg != null) {
                    data.writeInt(arg);
                }
                if (withText) {
                    data.writeString(text);
                }
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply;
            } finally {
                data.recycle();
            }
        }

        private int callInt(int code, Integer arg) throws RemoteException {
            Parcel reply = call(code, arg, false, null);
            int r = reply.readInt();
            reply.recycle();
            return r;
        }

        private void callVoid(int code, Integer arg) throws RemoteException {
            call(code, arg, false, null).recycle();
        }

        @Override
        public int getFrequency() throws RemoteException {
            return callInt(1, null);
        }

        @Override
        public void setFrequency(int frequency) throws RemoteException {
            callVoid(2, frequency);
        }

        @Override
        public void reset() throws RemoteException {
            callVoid(3, null);
        }

        @Override
        public int getPhraseCount() throws RemoteException {
            return callInt(4, null);
        }

        @Override
        public NewUserPhraseData getPhrase(int index) throws RemoteException {
            Parcel reply = call(5, index, false, null);
            NewUserPhraseData r = NewUserPhraseDataStub.asInterface(reply.readStrongBinder());
            reply.recycle();
            return r;
        }

        @Override
        public String getPhraseText(int index) throws RemoteException {
            Parcel reply = call(6, index, false, null);
            String r = reply.readString();
            reply.recycle();
            return r;
        }

        @Override
        public boolean isEmpty() throws RemoteException {
            return callInt(7, null) != 0;
        }

        @Override
        public void insertPhrase(int index, String phrase) throws RemoteException {
            call(8, index, true, phrase).recycle();
        }

        @Override
        public void setPhrase(int index, String phrase) throws RemoteException {
            call(9, index, true, phrase).recycle();
        }

        @Override
        public void removePhrase(int index) throws RemoteException {
            callVoid(10, index);
        }

        @Override
        public void movePhraseToTop(int index) throws RemoteException {
            callVoid(11, index);
        }
    }
}
