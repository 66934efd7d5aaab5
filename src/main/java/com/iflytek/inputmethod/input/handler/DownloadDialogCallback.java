/*
 * Passes each dialog that the download service reports as shown to the owner's activity host
 * through showDialog.
 */
package com.iflytek.inputmethod.input.handler;

import android.app.Dialog;

import com.iflytek.inputmethod.service.assist.download.callback.DialogCallback;

final class DownloadDialogCallback implements DialogCallback {
    final InputEventDispatcher owner;

    DownloadDialogCallback(InputEventDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onDialogShown(Dialog dialog) {
        this.owner.activityHost.showDialog(dialog);
    }
}
