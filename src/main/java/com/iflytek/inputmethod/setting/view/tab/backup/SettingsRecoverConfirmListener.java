/*
 * Handles the settings-recovery confirmation. The positive button calls fetchSettingsInfo on the
 * controller, reached through the permission listener's owner field, and any other button does
 * nothing here.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.DialogInterface;

final class SettingsRecoverConfirmListener implements DialogInterface.OnClickListener {
    final SettingsRecoverPermissionListener owner;

    SettingsRecoverConfirmListener(SettingsRecoverPermissionListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            BackupController.fetchSettingsInfo(this.owner.owner);
        }
    }
}
