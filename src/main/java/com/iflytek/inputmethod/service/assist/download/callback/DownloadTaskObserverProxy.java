package com.iflytek.inputmethod.service.assist.download.callback;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

/**
 * Calls a DownloadTaskObserver in another process with the codes DownloadTaskObserverStub reads:
 * 1 added, 2 paused, 3 updated, 4 removed.
 */
final class DownloadTaskObserverProxy implements DownloadTaskObserver {
    private static final String DESCRIPTOR = "com.iflytek.inputmethod.service.assist.download.interfaces.IDownloadTaskObserver";
    private final IBinder remote;

    DownloadTaskObserverProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void send(int code, DownloadObserverInfo info) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (info != null) {
                data.writeInt(1);
                info.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onTaskAdded(DownloadObserverInfo taskInfo) throws RemoteException {
        send(1, taskInfo);
    }

    @Override
    public void onTaskPaused(DownloadObserverInfo task) throws RemoteException {
        send(2, task);
    }

    @Override
    public void onTaskUpdated(DownloadObserverInfo task) throws RemoteException {
        send(3, task);
    }

    @Override
    public void onTaskRemoved(DownloadObserverInfo taskInfo) throws RemoteException {
        send(4, taskInfo);
    }
}
