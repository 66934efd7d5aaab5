/*
 * Receives MscRecognizer's events: session begin, results flagged as last or not, errors, traffic
 * counts, the ended session's id, contact upload outcomes through onPartialResult, and possible
 * timeouts through isReady.
 */
package com.iflytek.common.lib.speech.msc.listener;

public abstract interface RecognizerListener
{
  public abstract void onAudioData(byte[] audioData, boolean isLast);

  public abstract void onBegin();

  public abstract void onError(int errorCode);

  public abstract void onFinalResult(String sid);

  public abstract void onPartialResult(String result);

  public abstract void onProgress(int upFlow, int downFlow);

  public abstract boolean isReady();
}
