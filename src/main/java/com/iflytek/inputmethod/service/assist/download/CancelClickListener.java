/*
 * Negative-button handler for the download confirmation dialog; its onClick is empty, so
 * cancelling starts nothing and leaves the helper's state as it is.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final DownloadHelper owner;
    CancelClickListener(DownloadHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
