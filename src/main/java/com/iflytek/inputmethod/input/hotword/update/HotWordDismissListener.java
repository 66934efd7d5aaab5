/*
 * Closes the download-result dialog when its other button is pressed; the owner reference is kept
 * but not read.
 */
package com.iflytek.inputmethod.input.hotword.update;

import android.content.DialogInterface;

final class HotWordDismissListener implements DialogInterface.OnClickListener {

    final HotWordUpdater owner;

    HotWordDismissListener(HotWordUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
