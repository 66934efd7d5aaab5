/*
 * Hooks the payment activity into the external assist service's connection. Once connected, it
 * hands the service's logger to the activity's log handler through a soft reference, so log
 * messages that were waiting and retrying can go through. Disconnection changes nothing.
 */
package com.iflytek.inputmethod.plugin.type.paymentplugin;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;

import java.lang.ref.SoftReference;

final class PaymentLogConnectionListener implements ConnectionListener {
    final PaymentPluginActivity activity;

    PaymentLogConnectionListener(PaymentPluginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConnected()
    {
        DebugLog.debug("PaymentPluginActivity", "onConnected");
        // The check covers the activity having cleared its service in onDestroy, and a connect
        // callback arriving while the service reports that it is not connected.
        if (null != activity.assistService && activity.assistService.isConnected()) {
            DebugLog.debug("PaymentPluginActivity", "get BizLogger");
            activity.logHandler.logRef = new SoftReference<LogSink>(activity.assistService
                    .getLogger());
        }
    }

    @Override
    public void onDisconnected() {

    }
}
