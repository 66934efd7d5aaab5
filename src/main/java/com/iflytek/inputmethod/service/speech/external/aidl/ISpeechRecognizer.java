/*
 * Binder interface a client uses to start, stop or cancel recognition; SpeechClient calls it and
 * SpeechServiceBinder implements it through SpeechRecognizerStub.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ISpeechRecognizer extends IInterface
{
  public abstract void start(Intent intent, ISpeechListener listener)
    throws RemoteException;

  public abstract void stop()
    throws RemoteException;

  public abstract void cancel()
    throws RemoteException;
}
