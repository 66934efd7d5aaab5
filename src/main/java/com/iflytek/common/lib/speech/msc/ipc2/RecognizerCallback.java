/*
 * Receives what MscServiceClient gets from the service: connection readiness, data, results,
 * events through onError and error codes through onStatus.
 */
package com.iflytek.common.lib.speech.msc.ipc2;

public abstract interface RecognizerCallback
{
  public abstract void onData(byte[] audioData, boolean isOver);

  public abstract void onError(int errCode);

  public abstract void onResult(String text);

  public abstract void onServiceConnected();

  public abstract void onStatus(int errCode);
}
