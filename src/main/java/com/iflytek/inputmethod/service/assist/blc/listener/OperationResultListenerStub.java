/*
 * Receiving side of OperationResultListener, which subclasses extend to implement onResult.
 * asInterface gives the local object itself when the binder lives in the same process, and a proxy
 * that marshals calls otherwise. onTransact unpacks transaction 1 in the order the proxy wrote it,
 * calls onResult and reports success, and it answers descriptor queries with the interface name.
 */
package com.iflytek.inputmethod.service.assist.blc.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OperationResultListenerStub extends Binder implements OperationResultListener {
    public OperationResultListenerStub() {
        // Registering under this descriptor is what lets queryLocalInterface hand back this object
        // in-process.
        attachInterface(this, "com.iflytek.inputmethod.service.assist.blc.interfaces.IOperationResultListener");
    }

    public static OperationResultListener asInterface(IBinder binder)
    {
        // A null binder yields null rather than a proxy.
        if (binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface("com.iflytek.inputmethod.service.assist.blc.interfaces.IOperationResultListener");
        if ((localInterface != null) && ((localInterface instanceof OperationResultListener)))
            return (OperationResultListener)localInterface;
        return new OperationResultListenerProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            // The reads must follow the proxy's write order: int, string, long, int.
            case 1:
                data.enforceInterface("com.iflytek.inputmethod.service.assist.blc.interfaces.IOperationResultListener");
                int what = data.readInt();
                String msg = data.readString();
                long seq = data.readLong();
                int resultCode = data.readInt();
                onResult(what , msg , seq , resultCode);
                reply.writeNoException();
                return true;
            // This is the platform's interface-descriptor query code, answered with the descriptor
            // string.
            case 1598968902:
                reply.writeString("com.iflytek.inputmethod.service.assist.blc.interfaces.IOperationResultListener");
                return true;
            default:
                // Any other code goes to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
