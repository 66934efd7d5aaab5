/*
 * Confirmation handler for deletion in PluginSpeechView. On the positive button with external
 * storage mounted, it calls disableSpeech and deleteResourceFiles, then switches the view to its
 * disabled state. A false result from disableSpeech shows a delete-succeeded toast, and a true one
 * marks the view busy. If storage is not mounted, only an error toast appears.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.DialogInterface;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.smartisan.R;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PluginSpeechView host;

    DeleteConfirmListener(PluginSpeechView host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (StorageUtils.isExternalStorageMounted()) {
                boolean hadDownload = PluginSpeechView.disableSpeech(host);
                PluginSpeechView.deleteResourceFiles();
                PluginSpeechView.deleteResourceFiles();
                PluginSpeechView.deleteResourceFiles();
                host.showDisabledState();
                if (!hadDownload) {
                    ToastUtils.showToastText(host.context, host.context.getString(R.string.toast_delete_succeed), true);
                } else {
                    host.busy = true;
                }
            } else {
                ToastUtils.showToastText(host.context, host.context.getString(R.string.error_sdcard_invalid), true);
            }
        }
    }
}
