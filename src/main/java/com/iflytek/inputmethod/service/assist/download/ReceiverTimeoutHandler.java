/*
 * Main-looper handler that ends the package-install listening window: the helper schedules message
 * 0 thirty minutes ahead, and when it arrives this unregisters the package receiver if it is still
 * registered.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

import java.lang.ref.WeakReference;

final class ReceiverTimeoutHandler extends Handler {
    private WeakReference<DownloadInstallLogHelper> owner;
    public ReceiverTimeoutHandler(DownloadInstallLogHelper downloadInstallLogHelper) {
        super(Looper.getMainLooper());
        owner = new WeakReference<DownloadInstallLogHelper>(downloadInstallLogHelper);
    }

    @Override
    public final void handleMessage(final Message msg) {
        DownloadInstallLogHelper d = owner.get();
        switch (msg.what){
            case 0:
                if (DebugLog.isDebugging()) {
                    DebugLog.debug("DownloadInstallLogHelper", "unregesterAddReceiver()");
                }
                // The flag prevents a second unregisterReceiver call, which throws for a receiver
                // that is not registered; resetting it lets a later registerPackageReceiver
                // register again.
                if (d.receiverRegistered) {
                    d.context.unregisterReceiver(d.packageReceiver);
                    d.receiverRegistered = false;
                }
                d.retryHandler.removeMessages(0);
                break;
            default:break;
        }
    }
}
