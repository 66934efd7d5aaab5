/*
 * Binder interface through which the speech service reports a recognition run to a client;
 * SpeechService calls it, and SpeechListenerStub and SpeechListenerProxy carry it across
 * processes.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ISpeechListener extends IInterface
{
  public abstract void onBeginOfSpeech()
    throws RemoteException;

  public abstract void onError(int errorCode)
    throws RemoteException;

  public abstract void onEndOfSpeech()
    throws RemoteException;

  public abstract void onResult(SpeechResult result)
    throws RemoteException;

  public abstract void onVolumeChanged(int volume)
    throws RemoteException;
}
