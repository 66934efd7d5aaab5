/*
 * Click listener for a list dialog of handwriting-area choices. It parses the chosen entry's
 * string to an int, stores it and closes the dialog. The first time this happens while the input
 * mode is 3, it marks the area tip as shown and displays a one-button message dialog through the
 * activity host.
 */
package com.iflytek.inputmethod.input.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

final class HandwriteAreaClickListener implements DialogInterface.OnClickListener {
    final String[] values;
    final InputEventDispatcher owner;

    HandwriteAreaClickListener(InputEventDispatcher owner, String[] strArr) {
        this.owner = owner;
        this.values = strArr;
    }

    public final void onClick(DialogInterface dialog, int which) {
        AlertDialog dialog2;
        // which indexes values, so values must line up with the dialog's items and hold decimal
        // integers, or parseInt throws.
        int handwriteArea = Integer.parseInt(this.values[which]);
        this.owner.dataManager.setHandwriteArea(handwriteArea);
        dialog.dismiss();
        if (!this.owner.userSettings.isAreaTipShown() && this.owner.dataManager.getInputMode() == 3) {
            // The flag is set before the tip is built, so the tip appears at most once while the
            // setting stays true.
            this.owner.userSettings.setAreaTipShown(true);
            dialog2 = (AlertDialog) DialogUtils.createMessageDialogWithPositive((Context) this.owner.context, this.owner.context.getString(R.string.setting_ref_title), this.owner.context.getString(R.string.handwrite_area_setting_title_toast), (DialogInterface.OnClickListener) null, this.owner.context.getString(R.string.button_text_iknown));
            this.owner.activityHost.showDialog(dialog2, false);
        }
    }
}
