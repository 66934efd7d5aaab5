/*
 * Marks the scan handler cancelled when its progress dialog is cancelled, so the scan-finished
 * message skips the crop step, and then dismisses the dialog.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final ScanHandler scanHandler;

    CancelListener(ScanHandler handler) {
        scanHandler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        scanHandler.cancelled = true;
        dialog.dismiss();
    }
}
