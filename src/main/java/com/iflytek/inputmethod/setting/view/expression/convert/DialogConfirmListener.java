/*
 * When the dialog's button is clicked, this dismisses the dialog first and then asks the owning
 * ExpImportView to open its local picker.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.content.DialogInterface;

final class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ExpImportView owner;

    DialogConfirmListener(ExpImportView chattingImportView) {
        owner = chattingImportView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.openLocalPicker();
    }
}
