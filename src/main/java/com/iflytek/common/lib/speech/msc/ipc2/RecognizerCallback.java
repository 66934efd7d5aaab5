package com.iflytek.common.lib.speech.msc.ipc2;

/**
 * Receives events relayed from the bound recognizer service to this process.
 */
public abstract interface RecognizerCallback
{
  public abstract void onData(byte[] paramArrayOfByte, boolean paramBoolean);

  public abstract void onError(int paramInt);

  public abstract void onResult(String paramString);

  public abstract void onServiceConnected();

  public abstract void onStatus(int paramInt);
}
