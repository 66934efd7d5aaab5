/*
 * When the progress dialog is cancelled, this listener swaps it for a new progress dialog that
 * shows the cancelling text. It also raises the owner's cancelled flag, which the conversion
 * worker checks between steps.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.iflytek.inputmethod.smartisan.R;

final class CancelListener implements DialogInterface.OnCancelListener {
    final ExpImportView owner;

    CancelListener(ExpImportView owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        String title = owner.context.getResources().getString(R.string.exp_convert_title);
        String msg = owner.context.getResources().getString(R.string.exp_convert_cancel_text);
        // The new dialog is stored back on the owner, so later progress updates and
        // handleConvertEnd act on this dialog instead of the cancelled one.
        owner.progressDialog = ProgressDialog.show(owner.context, title, msg);
        owner.cancelled = true;
    }
}
