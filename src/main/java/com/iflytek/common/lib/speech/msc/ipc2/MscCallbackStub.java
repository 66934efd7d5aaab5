/*
 * Forwards the remote listener's notifications to the owning client's RecognizerCallback: data to
 * onData, events to onError, results to onResult and error codes to onStatus. End, message and
 * progress notifications are ignored.
 */
package com.iflytek.common.lib.speech.msc.ipc2;

import com.iflytek.common.lib.speech.msc.ipc.MscListenerStub;

final class MscCallbackStub extends MscListenerStub
{
  final MscServiceClient owner;

  MscCallbackStub(MscServiceClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean isActive()
  {
    return false;
  }

  @Override
  public final void notifyData(byte[] data, boolean asyn)
  {
    this.owner.callback.onData(data, asyn);
  }

  @Override
  public final void notifyEnd()
  {
  }

  @Override
  public final void notifyEvent(int eventId)
  {
    this.owner.callback.onError(eventId);
  }

  @Override
  public final void notifyMessage(String msg)
  {
  }

  @Override
  public final void notifyResult(String result)
  {
    this.owner.callback.onResult(result);
  }

  @Override
  public final void notifyProgress(int total, int current)
  {
  }

  @Override
  public final void notifyErrorCode(int errorCode)
  {
    this.owner.callback.onStatus(errorCode);
  }
}
