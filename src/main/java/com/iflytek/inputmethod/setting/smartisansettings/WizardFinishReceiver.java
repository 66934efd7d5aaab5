/*
 * Closes the activity it was built with when the wizard finishing broadcast arrives.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Finish activities on wizard finished
 */
final class WizardFinishReceiver extends BroadcastReceiver {
    final BaseActivity activity;
    
    WizardFinishReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Finish current activity
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Logs the class of the receiving context, which may differ from the activity being
        // finished.
        Log.d("SetupWizard", "Settings received wizard finishing broadcast. Below activity will finish: " + String.valueOf(context.getClass()));
        activity.finish();
    }
}
