/*
 * Listener for TencentPluginView's low-RAM dialog: the positive button continues to
 * checkMobileDataAndDownload, so the Wi-Fi check and the download still follow; other buttons stop
 * the flow.
 */
package com.iflytek.inputmethod.setting.view.tencent;

import android.content.DialogInterface;

final class WifiConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TencentPluginView view;

    WifiConfirmListener(TencentPluginView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            view.checkMobileDataAndDownload();
        }
    }
}
