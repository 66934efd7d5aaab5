/*
 * Broadcast receiver that logs the receiving context's class under the SetupWizard tag and then
 * finishes the settings activity it was built with. Any broadcast that reaches it closes that
 * activity.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SetupWizardFinishReceiver extends BroadcastReceiver {
    final SettingsBaseActivity activity;

    SetupWizardFinishReceiver(SettingsBaseActivity settingsBaseActivity) {
        this.activity = settingsBaseActivity;
    }

    public final void onReceive(Context context, Intent intent) {
        Log.d("SetupWizard", "Settings received wizard finishing broadcast. Below activity will finish: " + context.getClass());
        this.activity.finish();
    }
}
