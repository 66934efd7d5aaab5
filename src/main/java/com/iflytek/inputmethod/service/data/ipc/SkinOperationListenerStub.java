package com.iflytek.inputmethod.service.data.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side. Codes 1 to 4 map to onSkinToggle, onSkinOperation, onSkinEnabled and
 * onSkinChanged.
 */
public abstract class SkinOperationListenerStub extends Binder implements SkinOperationListener {
    static final String DESCRIPTOR = "com.iflytek.inputmethod.service.data.interfaces.ISkinOperationListener";

    public SkinOperationListenerStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static SkinOperationListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof SkinOperationListener)) {
            return new SkinOperationListenerProxy(binder);
        }
        return (SkinOperationListener) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                onSkinToggle(data.readString(), data.readInt() != 0);
                break;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onSkinOperation(data.readString(), data.readInt(), data.readString());
                break;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                onSkinEnabled(data.readInt() != 0);
                break;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                onSkinChanged(data.readInt() != 0, data.readInt());
                break;
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }
}
