/*
 * Shows dialogs for the owning tab one at a time: any dialog still showing is dismissed, then the
 * new one is stored on the owner and shown.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.app.Dialog;

import com.iflytek.inputmethod.dialog.callback.DialogCallback;

final class DialogShower implements DialogCallback {
    final HotWordTab owner;

    DialogShower(HotWordTab owner) {
        this.owner = owner;
    }

    @Override
    public void showDialog(Dialog dialog) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }

        owner.dialog = dialog;
        owner.dialog.show();

    }
}
