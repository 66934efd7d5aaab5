/*
 * Client-side proxy that turns IAitalkSetListener calls into binder transactions on a remote
 * object. Each method writes the interface token and any int argument, sends a transaction whose
 * code (1 setValue, 2 reset, 3 setMode) must match AitalkSetListenerStub.onTransact, then reads
 * the reply so an exception thrown remotely is rethrown here.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AitalkSetListenerProxy
  implements IAitalkSetListener
{
  private IBinder remote;

  AitalkSetListenerProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return remote;
  }

  @Override
  public final void setValue(int value) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    android.os.Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener");
      data.writeInt(value);
      // Flags 0 makes the call block until the remote side replies.
      remote.transact(1, data, reply, 0);
      // Rethrows any exception the stub recorded in the reply.
      reply.readException();
      return;
    }
    finally
    {
      // Both parcels return to the pool even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void reset()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener");
      remote.transact(2, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void setMode(int mode)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.iflytek.inputmethod.service.speech.external.aidl.IAitalkSetListener");
      data.writeInt(mode);
      remote.transact(3, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
