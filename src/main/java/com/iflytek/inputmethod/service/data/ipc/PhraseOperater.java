package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for phrase operations. Every call may cross a process boundary and so may throw
 * RemoteException.
 */
public interface PhraseOperater extends IInterface {
	
	boolean isReady() throws RemoteException;
	
	void reset() throws RemoteException;

    public int getVersion() throws RemoteException;

    public void setMode(int mode) throws RemoteException;

    public int getCount() throws RemoteException;

    /**
     * Returns another Binder interface, not a plain value.
     */
    public NewUserPhraseData setEnabled(int enabled) throws RemoteException;

    public String getEntryName(int entry) throws RemoteException;

    public void setEntry(int entry, String content) throws RemoteException;
    
    public void removeEntry(int entry) throws RemoteException;
    
    public void setEntryName(int entry, String name) throws RemoteException;
    
    public void setOffset(int offset) throws RemoteException;
}
