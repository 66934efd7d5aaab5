/*
 * Client side of the custom-candidate listener. Each call packs the interface token, a presence
 * flag and the data into a pooled Parcel, sends it over the remote binder and then reads the
 * reply, so an exception written on the remote side is thrown here.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

final class CustomCandFinishListenerProxy implements CustomCandFinishListener {
    /**
     * Binder of the remote listener; asBinder returns it unchanged.
     */
    private IBinder remote;

    CustomCandFinishListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void notifyFinished(CustomCandData candData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.ICustomCandFinishListener");
            // A 1 followed by the parcelled data, or a lone 0 for null, is the layout the stub
            // reads back to rebuild the argument.
            if (candData != null) {
                data.writeInt(1);
                candData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 1 must match the notifyFinished case in the stub. Flag 0 makes the call wait
            // for the reply, which is read on the next line.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels go back to the pool whether or not transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void notifyUpdated(CustomCandData candData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.inputmethod.service.data.interfaces.ICustomCandFinishListener");
            if (candData != null) {
                data.writeInt(1);
                candData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 2 maps to notifyUpdated on the receiving side.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
