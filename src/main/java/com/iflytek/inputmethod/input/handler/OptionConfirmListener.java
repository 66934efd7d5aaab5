/*
 * Parses the clicked entry of values as an int, stores it with setValue, asks the input controller
 * to update, then dismisses the dialog.
 */
package com.iflytek.inputmethod.input.handler;

import android.content.DialogInterface;

final class OptionConfirmListener implements DialogInterface.OnClickListener {
    final String[] values;
    final InputEventDispatcher owner;

    OptionConfirmListener(InputEventDispatcher owner, String[] strArr) {
        this.owner = owner;
        this.values = strArr;
    }

    public final void onClick(DialogInterface dialog, int which) {
        int value = Integer.parseInt(this.values[which]);
        this.owner.dataManager.setValue(value);
        // The update runs after setValue, so the controller reads the new value.
        this.owner.inputController.update();
        dialog.dismiss();
    }
}
