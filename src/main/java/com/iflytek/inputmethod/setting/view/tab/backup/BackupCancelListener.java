/*
 * Handles a cancelled dictionary-backup progress dialog. It marks the controller cancelled so the
 * upload result is not shown, dismisses the dialog, and passes the request id to
 * setLastUpdateTime.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.DialogInterface;

final class BackupCancelListener implements DialogInterface.OnCancelListener {
    final BackupController owner;
    final long taskId;

    BackupCancelListener(BackupController controller, long reqId) {
        this.owner = controller;
        this.taskId = reqId;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        this.owner.cancelled = true;
        BackupController.dismissDialog(this.owner.progressDialog);
        this.owner.syncService.setLastUpdateTime(this.taskId);
    }
}
