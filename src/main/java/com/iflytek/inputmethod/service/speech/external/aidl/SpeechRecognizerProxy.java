package com.iflytek.inputmethod.service.speech.external.aidl;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ISpeechRecognizer; codes 1 start, 2 stop, 3 cancel as in SpeechRecognizerStub.
 */
final class SpeechRecognizerProxy
  implements ISpeechRecognizer
{
  private static final String DESCRIPTOR = "com.iflytek.inputmethod.service.speech.external.aidl.ISpeechRecognizer";
  private IBinder remote;

  SpeechRecognizerProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return remote;
  }

  @Override
  public final void start(Intent intent, ISpeechListener listener) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      if (intent != null)
      {
        data.writeInt(1);
        intent.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      data.writeStrongBinder(listener != null ? listener.asBinder() : null);
      remote.transact(1, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void stop() throws RemoteException
  {
    call(2);
  }

  @Override
  public final void cancel() throws RemoteException
  {
    call(3);
  }

  private void call(int code) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken(DESCRIPTOR);
      remote.transact(code, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
