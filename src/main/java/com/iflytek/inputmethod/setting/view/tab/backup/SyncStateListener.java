/*
 * During the configuration wait, each disconnect of the external service posts message 1 until the
 * timeout sets configWaitExpired.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import com.iflytek.inputmethod.service.assist.external.remote.AssistListener;

final class SyncStateListener implements AssistListener {
    final DataBackupTab owner;

    SyncStateListener(DataBackupTab dataBackupTab) {
        owner = dataBackupTab;
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
        if (!owner.configWaitExpired) {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
