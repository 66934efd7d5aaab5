/*
 * Keeps SpeechClient's recognizer field in step with the service connection and signals the
 * client's InitListener once the recognizer is usable.
 */
package com.iflytek.inputmethod.service.speech.external;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.service.speech.external.aidl.SpeechRecognizerStub;

final class ServiceConnectionImpl
  implements ServiceConnection
{
  final SpeechClient client;

  ServiceConnectionImpl(SpeechClient client)
  {
    this.client = client;
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder service)
  {
    // Assigned before onInit so the listener may start recognition at once.
    client.recognizer = SpeechRecognizerStub.asInterface(service);
    if (client.callback != null)
      client.callback.onInit(0);
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName)
  {
    // SpeechClient's start, stop and cancel calls do nothing until a reconnect.
    client.recognizer = null;
  }
}
