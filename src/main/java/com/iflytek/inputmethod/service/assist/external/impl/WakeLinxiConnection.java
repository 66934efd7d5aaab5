/*
 * Service connection whose only job is to unbind itself on the first connect or disconnect
 * callback, using the owner's isBindingLinxi flag as a one-shot guard.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.common.util.log.DebugLog;

/**
 * 服务连接对象，连接或断开后取消绑定。
 */
final class WakeLinxiConnection implements ServiceConnection {

    final AssistHandler owner;

    WakeLinxiConnection(AssistHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {

        // Clearing the flag before unbinding means whichever callback comes first unbinds and the
        // later one does nothing, so unbindService is not called twice for this connection.
        if (owner.isBindingLinxi) {
            owner.isBindingLinxi = false;
            owner.context.unbindService(this);

            if (DebugLog.isDebugging()) {
                DebugLog.d("AssistHandler", "wakeLinxi.onServiceConnected.unbindService");
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {

        if (owner.isBindingLinxi) {
            owner.isBindingLinxi = false;
            owner.context.unbindService(this);

            if (DebugLog.isDebugging()) {
                DebugLog.d("AssistHandler", "wakeLinxi.onServiceDisconnected.unbindService");
            }
        }
    }
}
