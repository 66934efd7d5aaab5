/*
 * Receiving side of ISpeechListener: a client subclasses it to get speech events, and onTransact
 * unpacks each incoming transaction into the matching callback. asInterface returns the local
 * object for a same-process binder and a SpeechListenerProxy otherwise.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SpeechListenerStub extends Binder
  implements ISpeechListener
{
  private static final String DESCRIPTOR = "com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener";
  /**
   * These codes match those written by SpeechListenerProxy; the switch below uses the literal
   * values.
   */
  static final int TRANSACTION_onVolumeChanged = 1;
  static final int TRANSACTION_onBeginOfSpeech = 2;
  static final int TRANSACTION_onEndOfSpeech = 3;
  static final int TRANSACTION_onResult = 4;
  static final int TRANSACTION_onError = 5;

  public SpeechListenerStub()
  {
    attachInterface(this, DESCRIPTOR);
  }

  public static ISpeechListener asInterface(IBinder obj)
  {
    if (obj == null) {
      return null;
    }
    IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
    if ((iin == null) || (!(iin instanceof ISpeechListener)))
      iin = new SpeechListenerProxy(obj);
    return ((ISpeechListener)iin);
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
    // Stays true for every handled code, including the descriptor query; only the default branch
    // takes Binder's answer.
    boolean result = true;
    switch (code)
    {
    case 1:
      data.enforceInterface(DESCRIPTOR);
      onVolumeChanged(data.readInt());
      reply.writeNoException();
      break;
    case 2:
      data.enforceInterface(DESCRIPTOR);
      onBeginOfSpeech();
      reply.writeNoException();
      break;
    case 3:
      data.enforceInterface(DESCRIPTOR);
      onEndOfSpeech();
      reply.writeNoException();
      break;
    case 4:
      data.enforceInterface(DESCRIPTOR);
      // Reads the presence flag first; 0 yields null, otherwise SpeechResult.CREATOR reads the
      // text and final flag in the order writeToParcel wrote them.
      onResult(data.readInt() != 0 ? SpeechResult.CREATOR.createFromParcel(data) : null);
      reply.writeNoException();
      break;
    case 5:
      data.enforceInterface(DESCRIPTOR);
      onError(data.readInt());
      reply.writeNoException();
      break;
    // IBinder.INTERFACE_TRANSACTION
    case 1598968902:
      // Answers the descriptor query with DESCRIPTOR, without checking a token.
      reply.writeString(DESCRIPTOR);
      break;
    default:
      result = super.onTransact(code, data, reply, flags);
    }
    return result;
  }
}
