package com.iflytek.common.lib.speech.msc.ipc2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.common.lib.speech.msc.ipc.MscRecognizerStub;
import com.iflytek.common.util.log.DebugLog;

/**
 * Publishes the binder proxy into the owner's service field, which every client call depends on.
 */
final class MscConnection
  implements ServiceConnection
{
  final MscServiceClient owner;

  MscConnection(MscServiceClient paramMscServiceClient)
  {
    this.owner = paramMscServiceClient;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    DebugLog.debug("MscRecognizerImpl", "mRemoteConnection!");
    // Assigned before the callback is raised, so the client is usable from inside
    // onServiceConnected.
    this.owner.service = MscRecognizerStub.asInterface(paramIBinder);
    if (this.owner.callback != null)
      this.owner.callback.onServiceConnected();
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    // After the service process dies, client calls do nothing until the system reconnects.
    this.owner.service = null;
  }
}
