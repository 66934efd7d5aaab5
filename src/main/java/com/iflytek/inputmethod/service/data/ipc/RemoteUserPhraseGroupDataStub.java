package com.iflytek.inputmethod.service.data.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of RemoteUserPhraseGroupData. Codes 1 to 13 follow the interface's declaration
 * order; the nested Proxy is the calling side.
 */
public abstract class RemoteUserPhraseGroupDataStub extends Binder implements RemoteUserPhraseGroupData {
    static final String DESCRIPTOR = "com.iflytek.inputmethod.service.data.interfaces.IRemoteUserPhraseGroupData";

    public RemoteUserPhraseGroupDataStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static RemoteUserPhraseGroupData asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        return iin instanceof RemoteUserPhraseGroupData ? (RemoteUserPhraseGroupData) iin : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static IBinder binderOf(IInterface iface) {
        return iface == null ? null : iface.asBinder();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code < 1 || code > 13) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1: { int r = getGroupCount(); reply.writeNoException(); reply.writeInt(r); return true; }
            case 2: addGroup(data.readString()); break;
            case 3: { IBinder r = binderOf(getItem(data.readInt())); reply.writeNoException(); reply.writeStrongBinder(r); return true; }
            case 4: setPhrase(data.readInt(), data.readInt(), data.readString()); break;
            case 5: addPhrase(data.readInt(), data.readString()); break;
            case 6: { IBinder r = binderOf(getGroup(data.readInt(), data.readInt())); reply.writeNoException(); reply.writeStrongBinder(r); return true; }
            case 7: moveGroup(data.readInt(), data.readInt()); break;
            case 8: removeGroup(data.readInt()); break;
            case 9: renameGroup(data.readInt(), data.readString()); break;
            case 10: { String r = getGroupName(data.readInt()); reply.writeNoException(); reply.writeString(r); return true; }
            case 11: { int r = getGroupId(data.readInt()); reply.writeNoException(); reply.writeInt(r); return true; }
            case 12: setItem(data.readInt(), RemoteUserGroupItemStub.asInterface(data.readStrongBinder())); break;
            default: { int r = getFrequency(data.readInt()); reply.writeNoException(); reply.writeInt(r); return true; }
        }
        reply.writeNoException();
        return true;
    }

    static final class Proxy implements RemoteUserPhraseGroupData {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /** Sends the int arguments, then the string if withText, and returns the reply. */
        private Parcel call(int code, int[] ints, boolean withText, String text) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                for (int i : ints) {
                    data.writeInt(i);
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

        private int callInt(int code, int... ints) throws RemoteException {
            Parcel reply = call(code, ints, false, null);
            int r = reply.readInt();
            reply.recycle();
            return r;
        }

        @Override
        public int getGroupCount() throws RemoteException {
            return callInt(1);
        }

        @Override
        public void addGroup(String name) throws RemoteException {
            call(2, new int[0], true, name).recycle();
        }

        @Override
        public PhraseOperater getItem(int group) throws RemoteException {
            Parcel reply = call(3, new int[] {group}, false, null);
            PhraseOperater r = RemoteUserGroupItemStub.asInterface(reply.readStrongBinder());
            reply.recycle();
            return r;
        }

        @Override
        public void setPhrase(int group, int index, String phrase) throws RemoteException {
            call(4, new int[] {group, index}, true, phrase).recycle();
        }

        @Override
        public void addPhrase(int group, String phrase) throws RemoteException {
            call(5, new int[] {group}, true, phrase).recycle();
        }

        @Override
        public NewUserPhraseData getGroup(int group, int index) throws RemoteException {
            Parcel reply = call(6, new int[] {group, index}, false, null);
            NewUserPhraseData r = NewUserPhraseDataStub.asInterface(reply.readStrongBinder());
            reply.recycle();
            return r;
        }

        @Override
        public void moveGroup(int from, int to) throws RemoteException {
            call(7, new int[] {from, to}, false, null).recycle();
        }

        @Override
        public void removeGroup(int group) throws RemoteException {
            call(8, new int[] {group}, false, null).recycle();
        }

        @Override
        public void renameGroup(int group, String name) throws RemoteException {
            call(9, new int[] {group}, true, name).recycle();
        }

        @Override
        public String getGroupName(int group) throws RemoteException {
            Parcel reply = call(10, new int[] {group}, false, null);
            String r = reply.readString();
            reply.recycle();
            return r;
        }

        @Override
        public int getGroupId(int group) throws RemoteException {
            return callInt(11, group);
        }

        @Override
        public void setItem(int group, PhraseOperater item) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(group);
                data.writeStrongBinder(item == null ? null : item.asBinder());
                remote.transact(12, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getFrequency(int group) throws RemoteException {
            return callInt(13, group);
        }
    }
}
