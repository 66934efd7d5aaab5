/*
 * Declares a speech engine's control surface: configuration, listener registration, lifecycle and
 * recognition control.
 */
package com.iflytek.inputmethod.service.speech.engine.listener;

import com.iflytek.common.lib.speech.msc.impl.UserDataType;

public abstract interface SpeechEngine
{

  public abstract int startWithParams(String params, int mode, int option);

  public abstract void setParam(int param, int value);

  public abstract void setAudioSource(UserDataType type);

  public abstract void setAudioSourceMode(UserDataType type, int mode);

  public abstract void addListener(RecognizeCallback callback);

  /**
   * SpeechServiceBinder.start installs SpeechService here before selecting the audio source, so
   * engine events reach the remote listener.
   */
  public abstract void setListener(SpeechEngineListener listener);

  public abstract void setDictionaries(String[] dics);

  public abstract boolean hasFeature(String feature);

  public abstract void removeListener(RecognizeCallback callback);

  public abstract void init();

  public abstract boolean isBusy();

  public abstract int getStatus();

  public abstract void startListening();

  /**
   * SpeechServiceBinder.stop calls this; SpeechService.onDestroy and SpeechServiceBinder.cancel
   * call cancel instead.
   */
  public abstract void stopListening();

  public abstract void cancel();

  public abstract void release();
}
