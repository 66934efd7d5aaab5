package com.iflytek.common.lib.speech.msc.listener;

/**
 * Events arrive on the caller's thread for refused begin/stop/abort calls and on the engine
 * handler thread otherwise.
 */
public abstract interface RecognizerListener
{
  public abstract void onAudioData(byte[] paramArrayOfByte, boolean paramBoolean);

  public abstract void onBegin();

  public abstract void onError(int paramInt);

  public abstract void onFinalResult(String paramString);

  public abstract void onPartialResult(String paramString);

  public abstract void onProgress(int paramInt1, int paramInt2);

  /**
   * MscRecognizer calls this as a notification and ignores the returned value.
   */
  public abstract boolean isReady();
}
