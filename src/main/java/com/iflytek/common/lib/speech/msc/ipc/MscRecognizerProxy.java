/*
 * Turns each call of the recognizer interface into a Binder transaction on a remote object held
 * since construction. Every method follows one pattern: obtain a request Parcel and a reply
 * Parcel, write the interface descriptor, write the arguments in a fixed order, call transact with
 * its own code (1 to 33) and flag 0, then call readException so any error the receiver reported is
 * rethrown here. The three boolean-returning methods then read one int from the reply. Both
 * Parcels are recycled in a finally block, so a thrown RemoteException does not leak them. The
 * only state is the binder, which this class assigns only in its constructor.
 */
package com.iflytek.common.lib.speech.msc.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy. It is package-private and final, so only code in this package wraps a binder
 * in it, and no subclass can change how calls are marshalled.
 */
final class MscRecognizerProxy implements IMscRecognizer {
    /**
     * Target of every transaction and the value asBinder hands back. It is not null-checked, so a
     * null binder fails on the first call with a NullPointerException rather than at construction.
     */
    private IBinder remote;

    MscRecognizerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        // Returns the wrapped remote binder rather than a local object, so callers that compare or
        // pass on binders deal with the real remote endpoint.
        return this.remote;
    }

    @Override
    public final void initialize(MscListener listener, String text, int taskId) throws RemoteException {
        // Parcel.obtain draws from a shared pool. Each Parcel obtained here must be recycled
        // exactly once, which the finally block guarantees on both normal return and exception.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The descriptor must be written first. A receiver that checks it will reject a
            // request whose token differs, so this string must stay identical in every method and
            // on the receiving side.
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // A null listener is sent as a null binder instead of failing here. Otherwise its
            // binder is sent, which gives the remote side a reference it can use to call back into
            // this process.
            IBinder listenerBinder = listener != null ? listener.asBinder() : null;
            data.writeStrongBinder(listenerBinder);
            // Argument order is the wire format: the receiver must read the listener binder, then
            // this string, then the int. Any change in order shifts every later field it reads.
            data.writeString(text);
            data.writeInt(taskId);
            // Code 1 selects initialize on the receiver. Flag 0 makes the call synchronous, so
            // this thread blocks until the reply arrives, and a dead remote process surfaces as a
            // RemoteException.
            this.remote.transact(1, data, reply, 0);
            // Must come before anything is read from the reply, because the reply starts with an
            // exception header. If the receiver wrote an exception there, it is rethrown on this
            // thread.
            reply.readException();
            return;
        } finally {
            // The reply is recycled before the data Parcel. Both are released even when transact
            // or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean beginRecognize(String sn, String section, int key) throws RemoteException {
        // Defaults to false and is only flipped after a nonzero reply. An exception therefore
        // never yields a value, because it propagates before the return.
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeString(sn);
            data.writeString(section);
            data.writeInt(key);
            // Code 2. Unlike the void methods, the reply carries a result after the exception
            // header.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // Booleans come back as ints: any nonzero value, for example 1 or -1, yields true, and
            // 0 yields false.
            int value = reply.readInt();
            if (value != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void abortRecognize() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Calls with no arguments still send the descriptor, which then forms the whole
            // request body. Code 3 alone tells the receiver which method is meant.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void writeAudio(byte audio[], int length) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // The whole array is written, not just the first length bytes, and length travels
            // separately. A 4096-byte buffer holding 1000 valid bytes therefore sends all 4096
            // bytes plus the int 1000, and the receiver must use length to know how much is valid.
            data.writeByteArray(audio);
            data.writeInt(length);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setEngineType(int engineType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeInt(engineType);
            // Code 5. The engine type is passed through unchecked; any range rule belongs to the
            // receiver.
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setEnabled(boolean enable) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Booleans are encoded as 1 for true and 0 for false, the mirror of how the boolean
            // results are decoded.
            data.writeInt(enable ? 1 : 0);
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Codes 7 and 8 carry no payload, so stop and uninitialize are told apart only by
            // their code.
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void uninitialize() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void markVadAudio(int timeout) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Code 9. The timeout value is sent unchanged, with no range check on this side.
            data.writeInt(timeout);
            this.remote.transact(9, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void recordVadWrite(int volume) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Code 10. The volume int goes out as-is; negative or oversized values are not
            // filtered here.
            data.writeInt(volume);
            this.remote.transact(10, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void markRecOpen() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // The mark methods (codes 11 to 14, 16 and 17) all carry no arguments. Swapping two of
            // their codes would compile and run, but it would silently invoke the wrong receiver
            // method.
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void markRecReady() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            this.remote.transact(12, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void markRecClose() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            this.remote.transact(13, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void markRecStart() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            this.remote.transact(14, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setRecUserStop(int priority) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Code 15 sends a single int, so the receiver must read exactly one int for it.
            data.writeInt(priority);
            this.remote.transact(15, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void markUiFirstResult() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            this.remote.transact(16, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void markUiLastResult() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            this.remote.transact(17, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setVadPositions(int start, int end, int total, int current) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // The four ints are written in the fixed order start, end, total, current. Reordering
            // these writes without changing the receiver would swap the positions it sees; for
            // example, start 100 and end 400 would arrive as start 400 and end 100.
            data.writeInt(start);
            data.writeInt(end);
            data.writeInt(total);
            data.writeInt(current);
            this.remote.transact(18, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean uploadContacts(String keys[]) throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // A string array is written as its length followed by each element, so an empty array
            // still makes a well-formed request.
            data.writeStringArray(keys);
            // Code 19. The result is decoded the same way as in beginRecognize: nonzero means
            // true.
            this.remote.transact(19, data, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean uploadUserWord(String section, String keys[]) throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // The section string must precede the array. The receiver reads them in this order
            // before code 20's result int is written back.
            data.writeString(section);
            data.writeStringArray(keys);
            this.remote.transact(20, data, reply, 0);
            reply.readException();
            int value = reply.readInt();
            if (value != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setPunctuation(boolean on) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Code 21 uses the same 1/0 boolean encoding as setEnabled, setCompressEnabled,
            // setWbest and setSilence.
            data.writeInt(on ? 1 : 0);
            this.remote.transact(21, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setCompressEnabled(boolean on) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeInt(on ? 1 : 0);
            this.remote.transact(22, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setSpeed(int speed) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeInt(speed);
            // Code 23. Speed, like pitch under code 25, is one unchecked int, and the two differ
            // only by their transaction code.
            this.remote.transact(23, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setWbest(boolean on) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeInt(on ? 1 : 0);
            // Code 24 sends a single 1/0 int, so true and false cost the same request size.
            this.remote.transact(24, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setPitch(int pitch) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeInt(pitch);
            this.remote.transact(25, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setDownloadFromId(String downloadFromId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // writeString accepts null and delivers it as null to a receiver using readString, so
            // clearing this value needs no special case here.
            data.writeString(downloadFromId);
            this.remote.transact(26, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setSilence(boolean silence) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeInt(silence ? 1 : 0);
            // Code 27 shares the layout of every boolean setter: the descriptor followed by one
            // int.
            this.remote.transact(27, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setInputPackageName(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Code 28. The package name is sent verbatim; the proxy neither validates it nor fills
            // it in from this process.
            data.writeString(packageName);
            this.remote.transact(28, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setDomain(String domain) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Code 29 forwards the domain string unchanged, null included.
            data.writeString(domain);
            this.remote.transact(29, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setServerUrl(String serverUrl) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Code 30. The URL is sent as given, and no format check happens on this side.
            data.writeString(serverUrl);
            this.remote.transact(30, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setAuthIdUsr(String authIdUsr) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            // Code 31 forwards this identifier string the same way as the other string setters,
            // with no local handling.
            data.writeString(authIdUsr);
            this.remote.transact(31, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setInputType(int type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeInt(type);
            // Code 32 sends the input type as one int, with no range check here.
            this.remote.transact(32, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void setSid(String sid) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.iflytek.common.lib.speech.msc.aidl.IMscRecognizer");
            data.writeString(sid);
            // Code 33 is the highest code in use. Adding a method means choosing an unused code
            // and matching it exactly on the receiving side.
            this.remote.transact(33, data, reply, 0);
            reply.readException();
            return;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
