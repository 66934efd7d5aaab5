/*
 * Runs the user symbol reset when confirm is pressed in the dialog from
 * UserSymbolRecoverClickListener.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.DialogInterface;

/**
 * Recover user symbols on confirmation
 */
final class UserSymbolRecoverConfirmListener implements DialogInterface.OnClickListener {
    final UserSymbolRecoverClickListener owner;

    UserSymbolRecoverConfirmListener(UserSymbolRecoverClickListener owner) {
        this.owner = owner;
    }

    /**
     * Recover all symbols
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, because this listener is attached only to the confirm
        // button.
        SettingsUserDefinedSymbolActivity.recoverUserSymbols(owner.activity);
    }
}
