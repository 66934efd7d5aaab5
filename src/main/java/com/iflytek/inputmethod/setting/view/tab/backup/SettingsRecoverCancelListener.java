/*
 * When the settings-recovery progress dialog is cancelled, passes the queryTotal request id to the
 * sync service's setLastUpdateTime. The controller's cancelled flag is left as it is.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.DialogInterface;

final class SettingsRecoverCancelListener implements DialogInterface.OnCancelListener {
    final BackupController owner;
    final long taskId;

    SettingsRecoverCancelListener(BackupController controller, long current) {
        this.owner = controller;
        this.taskId = current;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        this.owner.syncService.setLastUpdateTime(this.taskId);
    }
}
