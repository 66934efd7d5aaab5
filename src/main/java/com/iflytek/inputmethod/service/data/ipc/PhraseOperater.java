package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for one phrase group. Every call may cross a process boundary and so may throw
 * RemoteException.
 */
public interface PhraseOperater extends IInterface {

    int getFrequency() throws RemoteException;

    void setFrequency(int frequency) throws RemoteException;

    void reset() throws RemoteException;

    int getPhraseCount() throws RemoteException;

    NewUserPhraseData getPhrase(int index) throws RemoteException;

    String getPhraseText(int index) throws RemoteException;

    boolean isEmpty() throws RemoteException;

    void insertPhrase(int index, String phrase) throws RemoteException;

    void setPhrase(int index, String phrase) throws RemoteException;

    void removePhrase(int index) throws RemoteException;

    void movePhraseToTop(int index) throws RemoteException;
}
