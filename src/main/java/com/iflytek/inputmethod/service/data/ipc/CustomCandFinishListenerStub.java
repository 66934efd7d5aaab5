/*
 * Receiving side of the custom-candidate listener. A subclass implements notifyFinished and
 * notifyUpdated, and onTransact decodes incoming parcels into those calls. asInterface gives
 * callers the local object when the binder lives in the same process, and otherwise a proxy that
 * forwards each call over IPC.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

public abstract class CustomCandFinishListenerStub extends Binder implements CustomCandFinishListener {
    public CustomCandFinishListenerStub() {
        // Registering the descriptor lets queryLocalInterface find this object for callers in the
        // same process.
        attachInterface(this, "com.iflytek.inputmethod.service.data.interfaces.ICustomCandFinishListener");
    }

    public static CustomCandFinishListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.iflytek.inputmethod.service.data.interfaces.ICustomCandFinishListener");
        // Any binder that is not a local listener, such as one from another process, gets wrapped
        // in a proxy.
        if (iin == null || !(iin instanceof CustomCandFinishListener)) {
            return new CustomCandFinishListenerProxy(binder);
        }
        return (CustomCandFinishListener) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        CustomCandData candData = null;
        switch (code) {
            case 1:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.ICustomCandFinishListener");
                // A 0 flag means the sender passed null, so candData stays null and is delivered
                // as null.
                if (data.readInt() != 0) {
                    candData = CustomCandData.CREATOR.createFromParcel(data);
                }
                notifyFinished(candData);
                // Reached only when notifyFinished returns normally.
                reply.writeNoException();
                handled = true;
                break;
            case 2:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.ICustomCandFinishListener");
                if (data.readInt() != 0) {
                    candData = CustomCandData.CREATOR.createFromParcel(data);
                }
                notifyUpdated(candData);
                reply.writeNoException();
                handled = true;
                break;
            // Answers a descriptor query by writing the interface name, without checking a token.
            case 1598968902:
                reply.writeString("com.iflytek.inputmethod.service.data.interfaces.ICustomCandFinishListener");
                handled = true;
                break;
            // Codes with no case here go to Binder's default handling.
            default:
                return super.onTransact(code, data, reply, flags);
        }
        return handled;
    }
}
