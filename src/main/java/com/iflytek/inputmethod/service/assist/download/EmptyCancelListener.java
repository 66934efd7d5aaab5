/*
 * Cancel listener for the confirmation dialog; onCancel is empty, so dismissing the dialog leaves
 * the pending request untouched and nothing downloads.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final DownloadHelper owner;
    EmptyCancelListener(DownloadHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {}
}
