/*
 * Cancel listener for a dialog: when the dialog is cancelled, for example by the back key or an
 * outside touch, the activity's progress display is dismissed.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final UserPhraseManagerActivity activity;

    DialogCancelListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dismissProgress();
    }
}
