package com.iflytek.inputmethod.plugin.type.paymentplugin;

import android.app.Activity;
import android.content.Intent;

/** A payment plugin (type 37) that takes the pay intent. */
public interface IPaymentPlugin {
    void pay(Intent intent, Activity activity);
}
