/*
 * Delivers sync-service results on the thread whose Looper it was created on. A message with code
 * 1 carries the flag in arg1, the tag in arg2 and the data in obj, and goes to handleBasicInfo.
 * Messages with any other code are dropped.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

final class ResultHandler extends Handler {
    final BackupController owner;

    ResultHandler(BackupController owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                BackupController.handleBasicInfo(this.owner, msg.arg1, (BasicInfo) msg.obj, msg.arg2);
                break;
            }
        }
    }
}
