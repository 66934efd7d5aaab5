/*
 * Acts on recovery downloads queued by BackupController. It handles only status changes to 4, and
 * the task type picks the action: 10 applies a settings file, 4 restores the user dictionary and
 * shows the outcome, and 19 restores the association file without any dialog. The added, finished
 * and removed callbacks do nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.app.Dialog;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.data.AppPaths;
import com.iflytek.inputmethod.smartisan.R;

final class DownloadResultObserver extends DownloadObserver {
    final BackupController owner;

    DownloadResultObserver(BackupController controller) {
        this.owner = controller;
    }

    @Override
    public final void onAdded(DownloadObserverInfo info) {
    }


    @Override
    public final void onFinished(DownloadObserverInfo info) {
    }

    @Override
    public final void onRemoved(DownloadObserverInfo info) {
    }

    @Override
    public final void onStatusChanged(DownloadObserverInfo info) {
        if (4 == info.getStatus()) {
            if (info.getType() == 10) {
                owner.shareBackupFile(info.getFilePath());
            } else if (info.getType() == 4) {
                // The pending code 5 download is queued before the dictionary is restored, so it
                // starts even when the dictionary restore fails.
                if (null != owner.pendingItem) {
                    owner.startRecoverDownload(owner.pendingItem);
                }
                // The file is decoded only when the stored response marks its code 2 item as
                // enabled. Otherwise it is copied unchanged.
                boolean success = owner.restoreFromFile(info.getFilePath(),
                        AppPaths.getUserDictPath(owner.context), info.getType(),
                        BackupController.isItemEnabled(owner.userDictInfo, 2));
                if (success) {
                    Dialog dialog = DialogUtils.createMessageDialog(owner.context,
                            owner.context.getString(R.string.setting_dictionary_recover),
                            owner.context.getString(R.string.message_recover_user_dict_succeed),
                            owner.context.getString(R.string.button_text_confirm));
                    owner.onDialogShown(dialog);
                } else {
                    Dialog dialog2 = DialogUtils.createMessageDialog(owner.context,
                            owner.context.getString(R.string.setting_dictionary_recover),
                            owner.context.getString(R.string.message_recover_user_dict_failed),
                            owner.context.getString(R.string.button_text_confirm));
                    owner.onDialogShown(dialog2);
                }
            } else if (info.getType() == 19) {
                // The result is ignored, so a failed association restore shows nothing to the
                // user.
                owner.restoreFromFile(info.getFilePath(), AppPaths.getUserAssPath(owner.context), info.getType(),
                        BackupController.isItemEnabled(owner.userDictInfo, 5));
            }
        }
    }
}
