package com.iflytek.inputmethod.plugin.type.paymentplugin;

import android.app.Activity;
import android.content.Intent;

/** Second version of the payment plugin interface. */
public interface IPaymentPluginV2 {
    void pay(Intent intent, Activity activity);
}
