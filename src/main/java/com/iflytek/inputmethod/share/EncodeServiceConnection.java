/*
 * Mirrors the remote QR encode service's bind state into the owning ShareHelper. Connecting stores
 * the binder as an IEncodeService proxy and marks the helper bound. Disconnecting clears both, so
 * the next doShareContent call rebinds.
 */
package com.iflytek.inputmethod.share;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.codescan.encoding.EncodeServiceStub;

final class EncodeServiceConnection
  implements ServiceConnection
{
  final ShareHelper helper;

  EncodeServiceConnection(ShareHelper shareHelper)
  {
    this.helper = shareHelper;
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    DebugLog.debug(ShareHelper.TAG, "onServiceDisconnected!");
    this.helper.encodeService = null;
    this.helper.serviceBound = false;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    DebugLog.debug(ShareHelper.TAG, "onServiceConnected!");
    // asInterface wraps the raw binder so that createQrCodeFile can call encode through it.
    this.helper.encodeService = EncodeServiceStub.asInterface(service);
    this.helper.serviceBound = true;
  }
}
