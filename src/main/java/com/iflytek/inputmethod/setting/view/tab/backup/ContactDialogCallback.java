/*
 * Shows each dialog that a ContactUpdater passes to showDialog right away, on the calling thread.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.app.Dialog;

import com.iflytek.inputmethod.dialog.callback.DialogCallback;

final class ContactDialogCallback implements DialogCallback {
    final DataBackupTab owner;

    ContactDialogCallback(DataBackupTab dataBackupTab) {
        owner = dataBackupTab;
    }

    @Override
    public final void showDialog(Dialog dialog) {
        dialog.show();
    }
}
