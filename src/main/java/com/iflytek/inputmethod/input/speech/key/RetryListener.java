/*
 * Handles a dialog button by restarting recording on the owning SpeechKeyHandler. It neither
 * closes the dialog nor checks which button was pressed.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;

final class RetryListener
        implements
            DialogInterface.OnClickListener {
    final SpeechKeyHandler owner;

    RetryListener(SpeechKeyHandler handler) {
        this.owner = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.startRecording();
    }
}
