/*
 * Key handler for the import progress dialog: Back cancels the dialog and is left unconsumed,
 * while every other key is consumed so that it has no effect.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final ExpImportView owner;

    BackKeyListener(ExpImportView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return false;
        }
        return true;
    }
}
