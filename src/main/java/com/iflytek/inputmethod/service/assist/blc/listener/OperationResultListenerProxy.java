/*
 * Client-side proxy for OperationResultListener. It writes the interface token and the four
 * arguments into a pooled parcel, sends transaction 1 through the remote binder, and then rethrows
 * any exception the remote side reported in its reply.
 */
package com.iflytek.inputmethod.service.assist.blc.listener;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class OperationResultListenerProxy implements OperationResultListener {
    private IBinder remote;

    OperationResultListenerProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onResult(int what , String msg , long seq , int code)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            // The token must equal the descriptor that the stub enforces. The argument order must
            // match the order in which the stub reads them.
            data.writeInterfaceToken("com.iflytek.inputmethod.service.assist.blc.interfaces.IOperationResultListener");
            data.writeInt(what);
            data.writeString(msg);
            data.writeLong(seq);
            data.writeInt(code);
            // A flags value of 0 makes this a two-way call, so it waits for the reply that
            // readException checks.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            return;
        }
        finally
        {
            // Both parcels return to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
