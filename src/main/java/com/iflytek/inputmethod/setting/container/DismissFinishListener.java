/*
 * Closes the given LauncherSettingActivity when the dialog this listener is attached to is
 * dismissed, whatever the cause of the dismissal.
 */
package com.iflytek.inputmethod.setting.container;

import android.content.DialogInterface;

final class DismissFinishListener implements DialogInterface.OnDismissListener {
    final LauncherSettingActivity activity;
    
    DismissFinishListener(LauncherSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
