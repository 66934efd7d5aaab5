/*
 * Handles the logout confirmation dialog. Only the positive button calls
 * BackupController.logoutUser, and any other button does nothing here.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final BackupController owner;

    LogoutConfirmListener(BackupController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int option) {
        if (DialogInterface.BUTTON_POSITIVE == option) {
            BackupController.logoutUser(this.owner);
        }
    }
}
