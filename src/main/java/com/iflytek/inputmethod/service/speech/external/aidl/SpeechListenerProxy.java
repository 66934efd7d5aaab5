/*
 * Proxy that delivers ISpeechListener events to a client's binder. Every method follows one
 * pattern: write the ISpeechListener token and any argument, send a blocking transaction, rethrow
 * any remote exception from the reply, and recycle both parcels in finally. Transaction codes 1 to
 * 5 equal the TRANSACTION_ constants in SpeechListenerStub, so the two must change together.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SpeechListenerProxy
  implements ISpeechListener
{
  private IBinder remote;

  SpeechListenerProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return remote;
  }

  @Override
  public final void onVolumeChanged(int volume) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener");
      data.writeInt(volume);
      // Code 1; the stub reads one int back as the volume.
      remote.transact(1, data, reply, 0);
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
  public final void onBeginOfSpeech()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener");
      // Code 2 carries only the token.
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
  public final void onEndOfSpeech() throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener");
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

  @Override
  public final void onResult(SpeechResult result) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener");
      // A leading 1 or 0 tells the stub whether a SpeechResult follows, which lets null cross the
      // binder; for a non-null result the text and final flag follow.
      if (result != null)
      {
        data.writeInt(1);
        result.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      remote.transact(4, data, reply, 0);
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
  public final void onError(int error) throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener");
      data.writeInt(error);
      // Code 5; the error int is passed through unchanged.
      remote.transact(5, data, reply, 0);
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
