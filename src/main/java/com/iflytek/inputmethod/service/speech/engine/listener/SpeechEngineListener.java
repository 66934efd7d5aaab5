/*
 * Declares engine events during recognition, from speech start through results, volume and errors
 * to speech end. SpeechService implements it and relays start, result, volume, error and end to a
 * remote ISpeechListener.
 */
package com.iflytek.inputmethod.service.speech.engine.listener;

import com.iflytek.inputmethod.service.speech.engine.model.Lexicon;
import com.iflytek.inputmethod.service.speech.engine.model.RecognitionResult;

public interface SpeechEngineListener
{
  public void onSpeechStart();

  public void onPartialResult(RecognitionResult result);

  public void onProgress(int type);

  public void onResult(RecognitionResult result);

  public void onText(String text);

  public void onVolumeChanged(int volume);

  public void onError(int errorCode);

  public void onEngineEvent(Lexicon lexicon);

  public void onRecordStop();

  public void onSpeechEnd();
}
