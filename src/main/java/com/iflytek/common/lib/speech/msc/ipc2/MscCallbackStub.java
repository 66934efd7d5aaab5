package com.iflytek.common.lib.speech.msc.ipc2;

import com.iflytek.common.lib.speech.msc.ipc.MscListenerStub;

/**
 * Maps remote listener events onto RecognizerCallback. onBegin, onFinalResult and onProgress are
 * dropped.
 */
final class MscCallbackStub extends MscListenerStub
{
  final MscServiceClient owner;

  MscCallbackStub(MscServiceClient paramMscServiceClient)
  {
    this.owner = paramMscServiceClient;
  }

  @Override
  public final boolean isActive()
  {
    // Always answers false to the service.
    return false;
  }

  @Override
  public final void notifyData(byte[] paramArrayOfByte, boolean paramBoolean)
  {
    this.owner.callback.onData(paramArrayOfByte, paramBoolean);
  }

  @Override
  public final void notifyEnd()
  {
  }

  @Override
  public final void notifyEvent(int paramInt)
  {
    this.owner.callback.onError(paramInt);
  }

  @Override
  public final void notifyMessage(String paramString)
  {
  }

  @Override
  public final void notifyResult(String paramString)
  {
    // Partial results are forwarded as onResult. Final results are never forwarded.
    this.owner.callback.onResult(paramString);
  }

  @Override
  public final void notifyProgress(int paramInt1, int paramInt2)
  {
  }

  @Override
  public final void notifyErrorCode(int paramInt)
  {
    this.owner.callback.onStatus(paramInt);
  }
}
