/*
 * Handles taps on the Panda download link of the try page. It ignores taps while the download
 * dialog is already showing, then checks the download environment. A known error code produces a
 * toast. Otherwise it opens a confirm dialog whose buttons run DownloadConfirmListener and
 * CancelClickListener.
 */
package com.iflytek.inputmethod.setting.view;

import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.smartisan.R;

final class PandaLinkClickListener implements View.OnClickListener {

    final SkinTryView host;

    PandaLinkClickListener(SkinTryView view) {
        host = view;
    }

    @Override
    public void onClick(View v) {
        // The dialog is stored on the host, so this check sees it and a second tap cannot stack
        // another dialog.
        if (null != host.downloadDialog && host.downloadDialog.isShowing())
            return;

        int errcode = DownloadUtils.checkEnvironment(host.context);
        String errmsg = null;
        // Only codes 900 and 801801 map to messages. Any other code leaves errmsg null, and the
        // dialog is shown.
        switch (errcode) {
            case 900:
                errmsg = host.context.getString(R.string.network_connection_exception);
            break;
            case 801801:
                errmsg = host.context.getString(R.string.error_sdcard_invalid);
            break;
            default:
            break;
        }
        if (null == errmsg) {
            host.downloadDialog = DialogUtils.createConfirmDialog(host.context,
                    host.context.getString(R.string.panda_theme_setting_theme_share_dialog_title),
                    host.context.getString(R.string.panda_theme_setting_theme_share_dialog_content),
                    host.context.getString(R.string.button_text_download), new DownloadConfirmListener(this),
                    host.context.getString(R.string.button_text_cancel), new CancelClickListener(this));
            host.downloadDialog.show();
        } else {
            ToastUtils.showToastText(host.context, errmsg, true);
        }
    }

}
