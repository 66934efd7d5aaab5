package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/** Told when the user-phrase groups have been loaded (null when there are none). */
public interface RemoteUserPhraseListener extends IInterface {
    void onLoaded(RemoteUserPhraseGroupData data) throws RemoteException;
}
