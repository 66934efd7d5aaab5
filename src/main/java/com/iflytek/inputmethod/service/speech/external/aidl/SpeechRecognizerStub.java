/*
 * Receiving side of ISpeechRecognizer, extended by SpeechServiceBinder: onTransact turns codes 1,
 * 2 and 3 into start, stop and cancel. asInterface gives SpeechClient either the local object or a
 * SpeechRecognizerProxy.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SpeechRecognizerStub extends Binder
  implements ISpeechRecognizer
{
  private static final String DESCRIPTOR = "com.iflytek.inputmethod.service.speech.external.aidl.ISpeechRecognizer";

  public SpeechRecognizerStub()
  {
    attachInterface(this, DESCRIPTOR);
  }

  public static ISpeechRecognizer asInterface(IBinder obj)
  {
    if (obj == null) {
      return null;
    }
    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
    if ((iin == null) || (!(iin instanceof ISpeechRecognizer)))
      iin = new SpeechRecognizerProxy(obj);
    return ((ISpeechRecognizer)iin);
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean result=true;
    switch (code)
    {
    case 1:
      data.enforceInterface(DESCRIPTOR);
      // A 0 flag means the caller sent no Intent, so start receives null.
      Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
      // The listener binder is read after the Intent, matching write order;
      // SpeechListenerStub.asInterface turns a null binder into a null listener and a remote one
      // into a proxy.
      start(intent, SpeechListenerStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      break;
    case 2:
      data.enforceInterface(DESCRIPTOR);
      stop();
      reply.writeNoException();
      break;
    case 3:
      data.enforceInterface(DESCRIPTOR);
      cancel();
      reply.writeNoException();
      break;
    // IBinder.INTERFACE_TRANSACTION
    case 1598968902:
      reply.writeString(DESCRIPTOR);
      break;
    default:
      // Unhandled codes fall back to Binder's default handling.
      result=super.onTransact(code, data, reply, flags);
    }
    return result;
  }
}
