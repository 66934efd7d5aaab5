/*
 * Receiving end of the download-task observer over Binder. A subclass supplies the four callbacks,
 * and onTransact reads each incoming Parcel, checks the interface token, rebuilds an optional
 * DownloadObserverInfo and calls the callback that matches the transaction code. asInterface
 * converts a raw IBinder: it hands back the object itself when it lives in the same process and a
 * DownloadTaskObserverProxy otherwise.
 */
package com.iflytek.inputmethod.service.assist.download.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

public abstract class DownloadTaskObserverStub extends Binder implements DownloadTaskObserver
{

    public DownloadTaskObserverStub()
    {
        // Registers this object under the descriptor string that asInterface and onTransact also
        // use. All three must match, or local lookup fails and enforceInterface rejects incoming
        // calls.
        this.attachInterface(this, "com.iflytek.inputmethod.service.assist.download.interfaces.IDownloadTaskObserver");
    }

    public static DownloadTaskObserver asInterface(IBinder obj)
    {
        if((obj == null))
        {
            return null;
        }
        // queryLocalInterface finds only an object attached in this process, so a same-process
        // caller gets the stub directly and its calls skip parceling.
        android.os.IInterface iin = obj.queryLocalInterface("com.iflytek.inputmethod.service.assist.download.interfaces.IDownloadTaskObserver");
        if (((iin != null) && (iin instanceof DownloadTaskObserver)))
        {
            return ((DownloadTaskObserver) iin);
        }
        return new DownloadTaskObserverProxy(obj);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        String descriptor = "com.iflytek.inputmethod.service.assist.download.interfaces.IDownloadTaskObserver";
        // Codes map 1 to onTaskAdded, 2 to onTaskPaused, 3 to onTaskUpdated and 4 to
        // onTaskRemoved; the sender must use the same numbering.
        switch (code)
        {
            case 1:
                data.enforceInterface(descriptor);
                DownloadObserverInfo taskInfo = null;
                // A leading int marks presence. A value of 0 means the sender wrote null and the
                // callback gets null. Any other value means a DownloadObserverInfo follows: data
                // [1, fields...] is rebuilt via CREATOR, while data [0] yields null.
                if ((0 != data.readInt()))
                {
                    taskInfo = DownloadObserverInfo.CREATOR.createFromParcel(data);
                }
                this.onTaskAdded(taskInfo);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(descriptor);
                DownloadObserverInfo pausedInfo = null;
                if (0 != data.readInt())
                {
                    pausedInfo = DownloadObserverInfo.CREATOR.createFromParcel(data);
                }
                this.onTaskPaused(pausedInfo);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(descriptor);
                DownloadObserverInfo updatedInfo = null;
                if ((0 != data.readInt()))
                {
                    updatedInfo = DownloadObserverInfo.CREATOR.createFromParcel(data);
                }
                this.onTaskUpdated(updatedInfo);
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface(descriptor);
                DownloadObserverInfo removedInfo = null;
                if ((0 != data.readInt()))
                {
                    removedInfo = DownloadObserverInfo.CREATOR.createFromParcel(data);
                }
                this.onTaskRemoved(removedInfo);
                reply.writeNoException();
                return true;
            case IBinder.INTERFACE_TRANSACTION:
            {
                reply.writeString(descriptor);
                return true;
            }
        }
        // Any other code goes to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
