/*
 * When the dictionary-recovery progress dialog is cancelled, passes that query's request id to the
 * sync service's setLastUpdateTime. The controller's cancelled flag is left unchanged.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.DialogInterface;

final class RecoverCancelListener implements DialogInterface.OnCancelListener {
    final BackupController owner;
    final long taskId;

    RecoverCancelListener(BackupController controller, long currentTaskId) {
        this.owner = controller;
        this.taskId = currentTaskId;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.owner.syncService.setLastUpdateTime(this.taskId);
    }
}
