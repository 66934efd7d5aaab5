/*
 * Negative-button handler for the delete dialog built by DownloadTab; it dismisses the dialog held
 * in the tab's dialog field, not the one passed to onClick.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final DownloadTab owner;

    DeleteCancelListener(final DownloadTab o) {
        owner = o;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
    }
}
