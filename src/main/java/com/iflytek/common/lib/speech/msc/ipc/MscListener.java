package com.iflytek.common.lib.speech.msc.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callbacks handed to IMscRecognizer.initialize; each call may cross a Binder boundary, so
 * any method can throw RemoteException if the peer process has died.
 */
public interface MscListener
    extends IInterface
{
  
  public abstract void notifyData(byte[] data, boolean asyn)
	      throws RemoteException;
  public abstract void notifyEnd()
      throws RemoteException;
  public abstract void notifyErrorCode(int errorCode)
      throws RemoteException;
  public abstract void notifyEvent(int eventId)
      throws RemoteException;
  public abstract void notifyMessage(String msg)
      throws RemoteException;
  public abstract void notifyProgress(int total, int current)
      throws RemoteException;
  public abstract void notifyResult(String result)
      throws RemoteException;
  public abstract boolean isActive()
      throws RemoteException;
}
