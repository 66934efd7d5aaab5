/*
 * Binder-capable download-task observer. Each of its four callbacks receives a parcelable
 * DownloadObserverInfo and declares RemoteException because it may be delivered across processes.
 * DownloadTaskObserverStub is its receiving implementation.
 */
package com.iflytek.inputmethod.service.assist.download.callback;

import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

public interface DownloadTaskObserver extends IInterface
{
    void onTaskRemoved(DownloadObserverInfo taskInfo) throws RemoteException;

    void onTaskUpdated(DownloadObserverInfo task) throws RemoteException;

    void onTaskAdded(DownloadObserverInfo taskInfo) throws RemoteException;

    void onTaskPaused(DownloadObserverInfo task) throws RemoteException;
}
