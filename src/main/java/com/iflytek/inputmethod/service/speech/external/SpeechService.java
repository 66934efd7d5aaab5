/*
 * Android service that exposes the input method's speech engine to other apps through
 * SpeechServiceBinder and relays engine events to the caller's ISpeechListener. onCreate obtains
 * the engine from AsrInputImpl; a client's start call stores the listener and makes this service
 * the engine's listener, after which onSpeechStart, onResult, onVolumeChanged, onSpeechEnd and
 * onError are forwarded across the binder. The remaining engine events are ignored. Each forward
 * is skipped while no listener is set, and a RemoteException from the remote side is logged only
 * when debug logging is on.
 */
package com.iflytek.inputmethod.service.speech.external;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.speech.asr.AsrInputImpl;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngineListener;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngine;
import com.iflytek.inputmethod.service.speech.engine.model.Lexicon;
import com.iflytek.inputmethod.service.speech.engine.model.RecognitionResult;
import com.iflytek.inputmethod.service.speech.external.aidl.ISpeechListener;
import com.iflytek.inputmethod.service.speech.external.aidl.SpeechRecognizerStub;
import com.iflytek.inputmethod.service.speech.external.aidl.SpeechResult;

public class SpeechService extends Service
  implements SpeechEngineListener
{
  private final SpeechRecognizerStub binder = new SpeechServiceBinder(this);
  /**
   * Set by SpeechServiceBinder.start and replaced on each start; null until then.
   */
  ISpeechListener listener;
  SpeechEngine engine;
  @Override
  public void onCreate() {
    super.onCreate();
    DebugLog.debug("SpeechService", "onCreate");
    engine = AsrInputImpl.getInstance(this);
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return binder;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    DebugLog.debug("SpeechService", "onDestroy");
    // Cancels any recognition still running when the service is destroyed.
    engine.cancel();
  }

  @Override
  public final void onEngineEvent(Lexicon lexicon)
  {
  }

  @Override
  public final void onResult(RecognitionResult result)
  {
    if (listener != null)
      try
      {
        SpeechResult speechResult = new SpeechResult();
        // A null result or null pinyin becomes an empty string, so the remote side never receives
        // null text.
        speechResult.setText(result == null || result.pinyin == null ? "" : result.pinyin);
        // Only type 5 marks a final result: a result of type 5 gives final true, while any other
        // type or a null result gives false.
        boolean isFinal = (result == null) || (result.type != 5) ? false : true;
        speechResult.setFinal(isFinal);
        listener.onResult(speechResult);
        return;
      }
      catch (RemoteException e)
      {
        // The failed event is dropped and not retried.
        if (DebugLog.isDebugEnabled())
          DebugLog.debug("SpeechService", "onSmsResult RemoteException", e);
      }
  }

  @Override
  public final void onVolumeChanged(int volume)
  {
    if (listener != null)
      try
      {
        listener.onVolumeChanged(volume);
        return;
      }
      catch (RemoteException e)
      {
        if (DebugLog.isDebugEnabled())
          DebugLog.debug("SpeechService", "onVolumeChanged RemoteException", e);
      }
  }

  @Override
  public final void onSpeechEnd()
  {
    if (listener != null)
      try
      {
        listener.onEndOfSpeech();
        return;
      }
      catch (RemoteException e)
      {
        if (DebugLog.isDebugEnabled())
          DebugLog.debug("SpeechService", "onSpeechEnd RemoteException", e);
      }
  }

  @Override
  public final void onText(String text)
  {
  }

  @Override
  public final void onError(int errorCode)
  {
    if (listener != null)
      try
      {
        listener.onError(errorCode);
        return;
      }
      catch (RemoteException e)
      {
        if (DebugLog.isDebugEnabled())
          DebugLog.debug("SpeechService", "onError RemoteException", e);
      }
  }

  @Override
  public final void onProgress(int type)
  {
  }

  @Override
  public final void onRecordStop()
  {
  }

  @Override
  public final void onSpeechStart()
  {
    if (listener != null)
      try
      {
        listener.onBeginOfSpeech();
        return;
      }
      catch (RemoteException e)
      {
        if (DebugLog.isDebugEnabled())
          DebugLog.debug("SpeechService", "onStartRecord RemoteException", e);
      }
  }

  @Override
  public final void onPartialResult(RecognitionResult result)
  {
  }
}
