/*
 * Positive-button handler for the download confirmation dialog. A positive click calls the owner's
 * confirmDownload, which clears the confirmation requirement and starts the pending request.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DownloadHelper owner;
    ConfirmClickListener(DownloadHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            owner.confirmDownload();
        }
    }
}
