/*
 * Binder-capable listener told when custom candidate data has finished or been updated; its stub
 * and proxy carry each call across processes.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;

public interface CustomCandFinishListener extends IInterface {
    void notifyFinished(CustomCandData data) throws RemoteException;

    void notifyUpdated(CustomCandData data) throws RemoteException;
}
