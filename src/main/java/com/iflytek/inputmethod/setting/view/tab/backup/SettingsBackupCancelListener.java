/*
 * When the settings-backup progress dialog is cancelled, passes the upload request id to
 * setLastUpdateTime. cancelled is not set, so the tag 28 result dialog still appears.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.DialogInterface;

final class SettingsBackupCancelListener implements DialogInterface.OnCancelListener {
    final BackupController owner;
    final long taskId;

    SettingsBackupCancelListener(BackupController owner, long id) {
        this.owner = owner;
        this.taskId = id;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.syncService.setLastUpdateTime(taskId);
    }
}
