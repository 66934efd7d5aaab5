/*
 * Handles a dialog button by recording a statistics event through the owning SpeechKeyHandler and
 * then closing the dialog. It keeps no state of its own.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;

final class CancelStatListener
        implements
            DialogInterface.OnClickListener {
    final SpeechKeyHandler owner;

    CancelStatListener(SpeechKeyHandler handler) {
        this.owner = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.logEvent("1195");
        dialog.dismiss();
    }
}
