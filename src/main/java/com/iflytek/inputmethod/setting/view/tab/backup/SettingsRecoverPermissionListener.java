/*
 * Once storage write permission is granted, shows a confirm or cancel alert through the
 * controller's onDialogShown, which first dismisses any progress or earlier dialog. Nothing is
 * fetched until the positive button reaches fetchSettingsInfo through
 * SettingsRecoverConfirmListener.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.app.Dialog;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.smartisan.R;

final class SettingsRecoverPermissionListener implements PermissionCallback {
    final BackupController owner;

    SettingsRecoverPermissionListener(BackupController controller) {
        this.owner = controller;
    }

    @Override
    public final void onGranted() {
        Dialog confirmDialog = DialogUtils.createAlertDialog(this.owner.context,
                this.owner.context.getString(R.string.setting_dictionary_settings_recover),
                this.owner.context.getString(R.string.message_recover_settings_confirm),
                new SettingsRecoverConfirmListener(this),
                this.owner.context.getString(R.string.button_text_confirm),
                this.owner.context.getString(R.string.button_text_cancel));
        this.owner.onDialogShown(confirmDialog);
    }
}
