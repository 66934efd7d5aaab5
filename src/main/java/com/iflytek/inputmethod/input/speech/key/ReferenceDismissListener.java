/*
 * Handles a dialog button by logging one of two events, chosen by the owner's
 * permissionNeedSettings flag, and then closing the dialog. This event pair differs from the one
 * PermissionUninstallListener logs.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;

final class ReferenceDismissListener
        implements
            DialogInterface.OnClickListener {
    final SpeechKeyHandler owner;

    ReferenceDismissListener(SpeechKeyHandler handler) {
        this.owner = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.permissionNeedSettings) {
            this.owner.logEvent("1197");
        } else {
            this.owner.logEvent("1200");
        }
        dialog.dismiss();
    }
}
