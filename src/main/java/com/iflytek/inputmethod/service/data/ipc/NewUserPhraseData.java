/*
 * Binder-capable accessor for a phrase entry: an integer cursor, offset and size, a word to read
 * and text to set. NewUserPhraseDataStub numbers these methods 1 to 8 for transport.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface NewUserPhraseData extends IInterface {
    public int getCursor() throws RemoteException;

    public int getOffset() throws RemoteException;

    public int getSize() throws RemoteException;

    public String getWord() throws RemoteException;

    public void setCursor(int cursor) throws RemoteException;

    public void setSize(int size) throws RemoteException;

    public void setText(String text) throws RemoteException;

    public void setValue(int value) throws RemoteException;
}
