/*
 * Receiving side of the emoji operation listener. A subclass implements the four callbacks, and
 * onTransact checks the interface token and then turns each incoming code into one of them.
 * asInterface returns the local object for a binder in the same process and otherwise wraps it in
 * EmojiOperationListenerProxy, so callers use one interface either way.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

public abstract class EmojiOperationListenerStub extends Binder implements EmojiOperationListener {
    public EmojiOperationListenerStub() {
        // Attaching the descriptor is what lets queryLocalInterface return this object within the
        // same process.
        attachInterface(this, "com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
    }

    public static EmojiOperationListener asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
        if (iin == null || !(iin instanceof EmojiOperationListener)) {
            return new EmojiOperationListenerProxy(binder);
        }
        return (EmojiOperationListener) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        EmojiConfigItem item = null;
        switch (code) {
            case 1:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
                // Flag 0 means the sender passed null; item then stays null and onAdd receives
                // null.
                if (data.readInt() != 0) {
                    item = EmojiConfigItem.CREATOR.createFromParcel(data);
                }
                onAdd(item);
                reply.writeNoException();
                handled = true;
                break;
            case 2:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
                // Uses the same presence flag as case 1. item is still null here because each call
                // runs only one case.
                if (data.readInt() != 0) {
                    item = EmojiConfigItem.CREATOR.createFromParcel(data);
                }
                onRemove(item);
                reply.writeNoException();
                handled = true;
                break;
            case 3:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
                onOperationDone();
                reply.writeNoException();
                handled = true;
                break;
            case 4:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
                // Java evaluates arguments left to right, so the string is read before the int,
                // matching the order the proxy writes them.
                onProgress(data.readString(), data.readInt());
                reply.writeNoException();
                handled = true;
                break;
            // Descriptor query: replies with the interface name and skips the token check.
            case 1598968902:
                reply.writeString("com.iflytek.inputmethod.service.data.interfaces.IEmojiOperationListener");
                handled = true;
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        return handled;
    }
}
