/*
 * Declares the binder interface with setValue, reset and setMode; AitalkSetListenerStub is the
 * receiving side and AitalkSetListenerProxy the sending side.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IAitalkSetListener extends IInterface
{
  public abstract void setValue(int value)
    throws RemoteException;

  public abstract void reset()
    throws RemoteException;

  public abstract void setMode(int mode)
    throws RemoteException;
}
