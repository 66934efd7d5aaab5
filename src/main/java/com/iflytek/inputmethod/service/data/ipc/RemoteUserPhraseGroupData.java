package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface for the whole list of user-phrase groups. */
public interface RemoteUserPhraseGroupData extends IInterface {
    int getGroupCount() throws RemoteException;

    void addGroup(String name) throws RemoteException;

    PhraseOperater getItem(int group) throws RemoteException;

    void setPhrase(int group, int index, String phrase) throws RemoteException;

    void addPhrase(int group, String phrase) throws RemoteException;

    NewUserPhraseData getGroup(int group, int index) throws RemoteException;

    void moveGroup(int from, int to) throws RemoteException;

    void removeGroup(int group) throws RemoteException;

    void renameGroup(int group, String name) throws RemoteException;

    String getGroupName(int group) throws RemoteException;

    int getGroupId(int group) throws RemoteException;

    void setItem(int group, PhraseOperater item) throws RemoteException;

    int getFrequency(int group) throws RemoteException;
}
