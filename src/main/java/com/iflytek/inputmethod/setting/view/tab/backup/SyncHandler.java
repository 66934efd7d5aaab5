/*
 * Handles two messages for the configuration wait started in onCreate, on the looper of the thread
 * that creates the tab. Message 1 comes from SyncStateListener. It may start a background contact
 * sync, then always refreshes the list. Message 2 ends the wait.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.os.Handler;
import android.os.Message;

final class SyncHandler extends Handler {
    final DataBackupTab owner;

    SyncHandler(DataBackupTab dataBackupTab) {
        owner = dataBackupTab;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // A background sync needs an external callback, flag 8210 and the voice switch on,
                // and is skipped while an import runs.
                if (owner.externalService.getCallback() != null && owner.mainService.getFlag(8210) && owner.isEnglishCapitalizeEnabled()) {
                    if (!owner.mainService.getFlag(8210)) {
                        owner.externalService.setIntSetting("400001", 1);
                    }
                    owner.mainService.unlock();
                    if (!owner.contactSyncRunning) {
                        owner.requestPermissionAndSync(true);
                    }
                }
                owner.onContentHidden();
                break;
            case 2:
                owner.configWaitExpired = true;
                break;
        }
    }
}
