/*
 * Binds to the input method's speech service and forwards recognition requests to it over AIDL.
 * The constructor starts the bind; ServiceConnectionImpl later fills recognizer and calls the
 * InitListener, and until then start, stop and cancel do nothing. Call unbind when finished.
 */
package com.iflytek.inputmethod.service.speech.external;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener;
import com.iflytek.inputmethod.service.speech.external.aidl.ISpeechRecognizer;

public final class SpeechClient
{
  private ServiceConnection connection = new ServiceConnectionImpl(this);
  private Context context;
  /**
   * Package-visible so ServiceConnectionImpl can notify it on connect.
   */
  InitListener callback;
  ISpeechRecognizer recognizer;
  /**
   * Holds the result of bindService and guards unbind so the connection is released at most once.
   */
  private boolean bound;

  public SpeechClient(Context context, InitListener callback)
  {
    this.context = context;
    this.callback = callback;

    if (!bound)
    {
      Intent intent = new Intent("com.iflytek.inputmethod.speech");
      intent.setPackage("com.iflytek.inputmethod");
      // 1 = Context.BIND_AUTO_CREATE
      bound = context.bindService(intent, connection, 1);
    }
  }

  public final void unbind()
  {
    if (bound)
    {
      context.unbindService(connection);
      bound = false;
    }
  }

  public final void startRecognition(Intent intent, ISpeechListener listener) throws RemoteException {
    // Requests made before connection or after disconnection are dropped silently; a
    // RemoteException from the service propagates to the caller.
    if (recognizer != null)
      recognizer.start(intent, listener);
  }

  public final void stopRecognition()
    throws RemoteException
  {
    if (recognizer != null)
      recognizer.stop();
  }

  public final void cancelRecognition()
    throws RemoteException {
    if (recognizer != null)
      recognizer.cancel();
  }
}
