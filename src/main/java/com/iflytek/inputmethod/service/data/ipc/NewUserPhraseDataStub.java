/*
 * Receiving side of the phrase-data interface. Each transaction code selects one getter or setter,
 * and the interface token is checked first. Getters write a no-exception marker followed by their
 * value, so the caller reads the status before the result. asInterface returns the local object
 * for a binder in this process and otherwise a RemoteNewUserPhraseProxy, which must use the same
 * codes.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NewUserPhraseDataStub extends Binder implements NewUserPhraseData {
    public NewUserPhraseDataStub() {
        // The descriptor attached here is the one that queryLocalInterface and enforceInterface
        // compare against.
        attachInterface(this, "com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
    }

    public static NewUserPhraseData asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
        // Wraps any binder that is not a local NewUserPhraseData.
        if (iin == null || !(iin instanceof NewUserPhraseData)) {
            return new RemoteNewUserPhraseProxy(binder);
        }
        return (NewUserPhraseData) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Shared by the integer getters in cases 1, 3 and 5.
        int result;
        switch (code) {
            case 1:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                // Code 1 is getSize and code 2 is setValue. The codes do not follow declaration
                // order, so check this table before changing either side.
                result = getSize();
                reply.writeNoException();
                // The int goes after the no-exception marker, so the caller reads the status
                // before the value; reversing these would misread the reply.
                reply.writeInt(result);
                handled = true;
                break;
            case 2:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                // Setters read a single int argument and write only the no-exception marker.
                setValue(data.readInt());
                reply.writeNoException();
                handled = true;
                break;
            case 3:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                result = getCursor();
                reply.writeNoException();
                reply.writeInt(result);
                handled = true;
                break;
            case 4:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                setSize(data.readInt());
                reply.writeNoException();
                handled = true;
                break;
            case 5:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                result = getOffset();
                reply.writeNoException();
                reply.writeInt(result);
                handled = true;
                break;
            case 6:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                setCursor(data.readInt());
                reply.writeNoException();
                handled = true;
                break;
            case 7:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                // Code 7 returns a String, so it uses its own local instead of result.
                String word = getWord();
                reply.writeNoException();
                reply.writeString(word);
                handled = true;
                break;
            case 8:
                data.enforceInterface("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                // Code 8 reads its text argument as a String.
                setText(data.readString());
                reply.writeNoException();
                handled = true;
                break;
            case 1598968902:
                reply.writeString("com.iflytek.inputmethod.service.data.interfaces.IRemoteNewUserPhraseData");
                handled = true;
                break;
            default:
                // Codes with no case here fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
        return handled;
    }
}
