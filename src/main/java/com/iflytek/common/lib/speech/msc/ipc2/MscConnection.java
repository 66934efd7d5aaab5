/*
 * Tracks the binding to the recognizer service for MscServiceClient. On connect it wraps the
 * binder as an IMscRecognizer proxy in owner.service and notifies the callback; on disconnect it
 * clears service, which turns the client's calls into no-ops.
 */
package com.iflytek.common.lib.speech.msc.ipc2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.common.lib.speech.msc.ipc.MscRecognizerStub;
import com.iflytek.common.util.log.DebugLog;

final class MscConnection
  implements ServiceConnection
{
  final MscServiceClient owner;

  MscConnection(MscServiceClient owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    DebugLog.debug("MscRecognizerImpl", "mRemoteConnection!");
    this.owner.service = MscRecognizerStub.asInterface(binder);
    if (this.owner.callback != null)
      this.owner.callback.onServiceConnected();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    this.owner.service = null;
  }
}
