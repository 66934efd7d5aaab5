package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Cross-process access to the user phrases (served by adapter.RemoteCallbackStub): load the
 * groups, save them, queue an entry or a group for removal, import and export a phrase file.
 */
public interface RemoteUserPhrase extends IInterface {
    void registerListener(RemoteUserPhraseListener listener) throws RemoteException;

    void registerGroupData(RemoteUserPhraseGroupData groups, RemoteUserPhraseOperaterListener listener) throws RemoteException;

    void registerGroup(NewUserPhraseData entry) throws RemoteException;

    void registerItem(PhraseOperater group) throws RemoteException;

    void updatePhrase(String path, int kbType, boolean autoReplace, RemoteUserPhraseOperaterListener listener) throws RemoteException;

    void addPhrase(String path, int kbType, RemoteUserPhraseOperaterListener listener) throws RemoteException;
}
