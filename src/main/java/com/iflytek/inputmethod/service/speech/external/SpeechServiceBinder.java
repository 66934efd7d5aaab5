/*
 * Server side of ISpeechRecognizer for SpeechService: each call from a remote client runs against
 * the service's engine. start must come first, since it records the client's listener and
 * registers the service as the engine listener.
 */
package com.iflytek.inputmethod.service.speech.external;

import android.content.Intent;

import com.iflytek.common.lib.speech.msc.impl.UserDataType;
import com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener;
import com.iflytek.inputmethod.service.speech.external.aidl.SpeechRecognizerStub;

final class SpeechServiceBinder extends SpeechRecognizerStub
{
  final SpeechService service;

  SpeechServiceBinder(SpeechService service)
  {
    this.service = service;
  }

  @Override
  public final void stop()
  {
    service.engine.stopListening();
  }

  @Override
  public final void start(Intent intent, ISpeechListener listener)
  {
    service.listener = listener;
    service.engine.setListener(service);
    // Every external request uses UserDataType.sms as its audio source.
    service.engine.setAudioSource(UserDataType.sms);
  }

  @Override
  public final void cancel()
  {
    service.engine.cancel();
  }
}
