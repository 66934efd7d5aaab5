/*
 * Once storage write permission is granted, starts dictionary recovery by asking the sync service
 * for the backup status through BackupController.fetchUserDictInfo.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class DictRecoverPermissionListener implements PermissionCallback {
    final BackupController owner;

    DictRecoverPermissionListener(BackupController holder) {
        this.owner = holder;
    }

    @Override
    public final void onGranted() {
        BackupController.fetchUserDictInfo(this.owner);
    }
}
