/*
 * On cancel, dismisses the dialog, refreshes the owner's auto-hide state and drops any pending
 * message 0 from its callback handler.
 */
package com.iflytek.inputmethod.input.handler;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final InputEventDispatcher owner;

    DialogCancelListener(InputEventDispatcher owner) {
        this.owner = owner;
    }

    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.owner.refreshAutoHide();
        this.owner.callbackHandler.removeMessages(0);
    }
}
