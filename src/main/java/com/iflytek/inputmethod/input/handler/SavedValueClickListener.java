/*
 * Confirm-button listener that persists the duration held in the owner's vibrateDuration field,
 * which StringOptionClickListener sets, and then closes the dialog.
 */
package com.iflytek.inputmethod.input.handler;

import android.content.DialogInterface;

final class SavedValueClickListener implements DialogInterface.OnClickListener {
    final InputEventDispatcher owner;

    SavedValueClickListener(InputEventDispatcher owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.owner.dataManager.saveVibrateDuration(this.owner.vibrateDuration);
        dialog.dismiss();
    }
}
