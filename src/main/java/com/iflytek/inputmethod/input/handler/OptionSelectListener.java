/*
 * Parses the clicked entry of values as an int, stores it with setOption and dismisses the dialog.
 * Unlike OptionConfirmListener, it triggers no controller update.
 */
package com.iflytek.inputmethod.input.handler;

import android.content.DialogInterface;

final class OptionSelectListener implements DialogInterface.OnClickListener {
    final String[] values;
    final InputEventDispatcher owner;

    OptionSelectListener(InputEventDispatcher owner, String[] strArr) {
        this.owner = owner;
        this.values = strArr;
    }

    public final void onClick(DialogInterface dialog, int which) {
        int option = Integer.parseInt(this.values[which]);
        this.owner.dataManager.setOption(option);
        dialog.dismiss();
    }
}
