package com.iflytek.common.lib.speech.aitalk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.aitalk.AitalkResult;

import java.util.List;

/**
 * Callbacks of the offline recognizer running in the aitalk process (Binder interface written by hand,
 * as aidl would generate it).
 */
public interface IAitalkListener extends IInterface {

    void onBind() throws RemoteException;

    void onUnBind() throws RemoteException;

    void onInitFinish(int status) throws RemoteException;

    void onDestroyFinish() throws RemoteException;

    void onBuildFinish(int status, int id) throws RemoteException;

    void onAddLexiconFinish(int status, int id) throws RemoteException;

    void onBeginOfSpeech() throws RemoteException;

    void onResults(List<AitalkResult> results, int isLast) throws RemoteException;

    String onGetMark() throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IAitalkListener {
        static final String DESCRIPTOR = "com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAitalkListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAitalkListener ? (IAitalkListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < FIRST_CALL_TRANSACTION + 1 || code > FIRST_CALL_TRANSACTION + 10) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String mark = null;
            switch (code - FIRST_CALL_TRANSACTION) {
            case 1: onBind(); break;
            case 2: onUnBind(); break;
            case 3: onInitFinish(data.readInt()); break;
            case 4: onDestroyFinish(); break;
            case 5: onBuildFinish(data.readInt(), data.readInt()); break;
            case 6: onAddLexiconFinish(data.readInt(), data.readInt()); break;
            case 7: onBeginOfSpeech(); break;
            case 8: onResults(data.createTypedArrayList(AitalkResult.CREATOR), data.readInt()); break;
            case 9: mark = onGetMark(); break;
            default: onError(data.readInt()); break;
            }
            reply.writeNoException();
            if (code == FIRST_CALL_TRANSACTION + 9) {
                reply.writeString(mark);
            }
            return true;
        }

        private static final class Proxy implements IAitalkListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends call number n with ints (and results) and returns the reply's string for onGetMark. */
            private String call(int n, List<AitalkResult> results, int... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (n == 8) {
                        data.writeTypedList(results);
                    }
                    for (int a : args) {
                        data.writeInt(a);
                    }
                    remote.transact(FIRST_CALL_TRANSACTION + n, data, reply, 0);
                    reply.readException();
                    return n == 9 ? reply.readString() : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onBind() throws RemoteException { call(1, null); }

            public void onUnBind() throws RemoteException { call(2, null); }

            public void onInitFinish(int status) throws RemoteException { call(3, null, status); }

            public void onDestroyFinish() throws RemoteException { call(4, null); }

            public void onBuildFinish(int status, int id) throws RemoteException { call(5, null, status, id); }

            public void onAddLexiconFinish(int status, int id) throws RemoteException { call(6, null, status, id); }

            public void onBeginOfSpeech() throws RemoteException { call(7, null); }

            public void onResults(List<AitalkResult> results, int isLast) throws RemoteException { call(8, results, isLast); }

            public String onGetMark() throws RemoteException { return call(9, null); }

            public void onError(int errorCode) throws RemoteException { call(10, null, errorCode); }
        }
    }
}
