/*
 * Handles the answer to the delete-confirmation dialog. On the positive button it logs the action
 * and passes the emoticon's content to the session with a DeleteResultCallback, which reports the
 * outcome later; other buttons do nothing.
 */
package com.iflytek.inputmethod.input.emoticon.action;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

final class EmoticonDeleteListener implements DialogInterface.OnClickListener {

    final EmoticonActions owner;

    final SymbolData emoticon;

    EmoticonDeleteListener(EmoticonActions owner, SymbolData emoticon) {
        this.owner = owner;
        this.emoticon = emoticon;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.logAction("1191");

            owner.inputController.getSessionAccess().setFlag(emoticon.getContent(), new DeleteResultCallback(this));
        }
    }
}
