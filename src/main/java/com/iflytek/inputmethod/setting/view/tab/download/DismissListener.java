/*
 * Dismiss handler for the delete dialog; clearing the tab's selectedInfo stops
 * dismissDialogIfStateChanged from matching later list updates against that entry.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    private final DownloadTab owner;

    DismissListener(final DownloadTab o) {
        owner = o;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.selectedInfo = null;
    }
}
