package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/** Told the result code of a user-phrase operation together with the groups after it. */
public interface RemoteUserPhraseOperaterListener extends IInterface {
    void onOperation(int result, RemoteUserPhraseGroupData data) throws RemoteException;
}
