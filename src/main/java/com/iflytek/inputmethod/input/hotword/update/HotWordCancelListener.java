package com.iflytek.inputmethod.input.hotword.update;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;

/**
 * Runs when the checking dialog is cancelled. It cancels the pending query through
 * setLastUpdateTime, which takes its id, and resets the operation service.
 */
final class HotWordCancelListener implements DialogInterface.OnCancelListener {

    final HotWordUpdater owner;

    final OperationService taskHandle;

    final long taskId;

    HotWordCancelListener(HotWordUpdater owner, OperationService taskHandle, long taskId) {
        this.owner = owner;
        this.taskHandle = taskHandle;
        this.taskId = taskId;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        taskHandle.setLastUpdateTime(taskId);
        taskHandle.reset();
    }
}
