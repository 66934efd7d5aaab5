package com.iflytek.common.lib.speech.aitalk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The offline recognizer served by AitalkService in the aitalk process (Binder interface written by
 * hand, as aidl would generate it).
 */
public interface IAitalkRecognizer extends IInterface {

    int getPid() throws RemoteException;

    boolean isInited() throws RemoteException;

    int getAitalkSubVer() throws RemoteException;

    void createEngine(int engineType, String grammarLibPath, int lengthLimit) throws RemoteException;

    void initEngine(int engineType, String grammarLibPath, int lengthLimit, IAitalkListener listener) throws RemoteException;

    void setAitalkListener(IAitalkListener listener) throws RemoteException;

    boolean loadLibrary(String path) throws RemoteException;

    void destroy() throws RemoteException;

    boolean startTalk(IAitalkListener listener, String grammarName) throws RemoteException;

    void stopTalk() throws RemoteException;

    int appendData(byte[] data, int size) throws RemoteException;

    int endData() throws RemoteException;

    void setAitalkParam(int type, int value) throws RemoteException;

    int setAitalkRecoMode(int recoMode) throws RemoteException;

    int addLexicon(String[] content) throws RemoteException;

    abstract class Stub extends Binder implements IAitalkRecognizer {
        static final String DESCRIPTOR = "com.iflytek.common.lib.speech.aitalk.aidl.IAitalkRecognizer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAitalkRecognizer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAitalkRecognizer ? (IAitalkRecognizer) local : new Proxy(binder);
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
            if (code < FIRST_CALL_TRANSACTION + 1 || code > FIRST_CALL_TRANSACTION + 15) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int result = 0;
            switch (code - FIRST_CALL_TRANSACTION) {
            case 1: result = getPid(); break;
            case 2: result = isInited() ? 1 : 0; break;
            case 3: result = getAitalkSubVer(); break;
            case 4: createEngine(data.readInt(), data.readString(), data.readInt()); break;
            case 5: initEngine(data.readInt(), data.readString(), data.readInt(),
                    IAitalkListener.Stub.asInterface(data.readStrongBinder())); break;
            case 6: setAitalkListener(IAitalkListener.Stub.asInterface(data.readStrongBinder())); break;
            case 7: result = loadLibrary(data.readString()) ? 1 : 0; break;
            case 8: destroy(); break;
            case 9: result = startTalk(IAitalkListener.Stub.asInterface(data.readStrongBinder()), data.readString()) ? 1 : 0; break;
            case 10: stopTalk(); break;
            case 11: result = appendData(data.createByteArray(), data.readInt()); break;
            case 12: result = endData(); break;
            case 13: setAitalkParam(data.readInt(), data.readInt()); break;
            case 14: result = setAitalkRecoMode(data.readInt()); break;
            default: result = addLexicon(data.createStringArray()); break;
            }
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        private static final class Proxy implements IAitalkRecognizer {
            private final IBinder remote;

            /** Stands for a null listener among the call arguments, so it is written as a binder. */
            private static final Object NO_LISTENER = new Object();

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends call number n with its arguments in order; returns the int the stub wrote back. */
            private int call(int n, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object a : args) {
                        if (a instanceof Integer) data.writeInt((Integer) a);
                        else if (a instanceof byte[]) data.writeByteArray((byte[]) a);
                        else if (a instanceof String[]) data.writeStringArray((String[]) a);
                        else if (a == NO_LISTENER) data.writeStrongBinder(null);
                        else if (a instanceof IAitalkListener) data.writeStrongBinder(((IAitalkListener) a).asBinder());
                        else if (a instanceof String || a == null) data.writeString((String) a);
                    }
                    remote.transact(FIRST_CALL_TRANSACTION + n, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getPid() throws RemoteException { return call(1); }

            public boolean isInited() throws RemoteException { return call(2) != 0; }

            public int getAitalkSubVer() throws RemoteException { return call(3); }

            public void createEngine(int engineType, String path, int limit) throws RemoteException { call(4, engineType, path, limit); }

            public void initEngine(int engineType, String path, int limit, IAitalkListener listener) throws RemoteException {
                call(5, engineType, path, limit, listener != null ? listener : NO_LISTENER);
            }

            public void setAitalkListener(IAitalkListener listener) throws RemoteException { call(6, listener != null ? listener : NO_LISTENER); }

            public boolean loadLibrary(String path) throws RemoteException { return call(7, path) != 0; }

            public void destroy() throws RemoteException { call(8); }

            public boolean startTalk(IAitalkListener listener, String grammarName) throws RemoteException {
                return call(9, listener != null ? listener : NO_LISTENER, grammarName) != 0;
            }

            public void stopTalk() throws RemoteException { call(10); }

            public int appendData(byte[] data, int size) throws RemoteException { return call(11, data, size); }

            public int endData() throws RemoteException { return call(12); }

            public void setAitalkParam(int type, int value) throws RemoteException { call(13, type, value); }

            public int setAitalkRecoMode(int recoMode) throws RemoteException { return call(14, recoMode); }

            public int addLexicon(String[] content) throws RemoteException { return call(15, (Object) content); }
        }
    }
}
