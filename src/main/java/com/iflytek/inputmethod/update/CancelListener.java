/*
 * Handles the cancel button and back-key cancel of the version-query dialog through the same
 * steps: write the query's start time back to the request, then mark the controller dismissed so
 * later results are ignored.
 */
package com.iflytek.inputmethod.update;

import android.content.DialogInterface;

/**
 * 取消监听
 */
final class CancelListener implements android.content.DialogInterface.OnCancelListener,
        android.content.DialogInterface.OnClickListener {

    /**
     * 控制器. <BR>
     */
    final ManualUpdateController owner;

    /**
     * 开始时间. <BR>
     */
    final long startTime;

    CancelListener(ManualUpdateController controller, long start) {
        owner = controller;
        startTime = start;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // No request may exist yet, so only the flag is set.
        if (null != owner.blcRequest) {
            owner.blcRequest.setLastUpdateTime(startTime);
        }
        owner.dismissed = true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        onCancel(dialog);
    }
}
