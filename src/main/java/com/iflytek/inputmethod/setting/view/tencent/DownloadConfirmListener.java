/*
 * Dialog listener for the mobile-data warning shown by
 * TencentPluginView.checkMobileDataAndDownload; only the positive button starts the download, and
 * any other button does nothing here.
 */
package com.iflytek.inputmethod.setting.view.tencent;

import android.content.DialogInterface;

final class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TencentPluginView view;

    DownloadConfirmListener(TencentPluginView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            view.startDownload();
        }
    }
}
