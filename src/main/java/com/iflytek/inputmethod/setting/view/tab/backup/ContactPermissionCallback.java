/*
 * Continues a contact sync once contacts and phone permission is granted. The import runs through
 * the owner tab's shared ContactUpdater. It needs a network connection first, then creates the
 * updater if there is none yet, and picks a silent background update or a foreground update. The
 * flags it writes on DataBackupTab are read later by the tab's import callbacks and by
 * SyncHandler.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.contact.voice.ContactUpdater;
import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.smartisan.R;

final class ContactPermissionCallback implements PermissionCallback {
    final boolean background;
    final DataBackupTab owner;

    ContactPermissionCallback(DataBackupTab dataBackupTab, boolean background) {
        owner = dataBackupTab;
        this.background = background;
    }

    @Override
    public final void onGranted() {
        // Without any network the user only sees an explanatory dialog, and no import or flag
        // change happens.
        if (!NetworkUtils.isAnyNetworkConnected(owner.context)) {
            DialogUtils.createMessageDialog(owner.context, owner.context.getString(R.string.voice_setting_update_contact_btn_text), owner.context.getString(R.string.tip_connection_network_fail_dialog), owner.context.getString(R.string.button_text_confirm)).show();
            return;
        }
        // The updater is built once and reused; the tab itself receives the import results.
        if (owner.contactUpdater == null) {
            owner.contactUpdater = new ContactUpdater(owner.context, new ContactDialogCallback(owner), owner.mainService, owner.externalService);
            owner.contactUpdater.setCallback(owner);
        }
        if (background) {
            owner.backgroundSync = true;
            owner.contactUpdater.startBackgroundUpdate();
        } else {
            // A foreground request while an import is already running shows the pending dialog
            // instead of starting a second import.
            if (owner.contactSyncRunning) {
                owner.contactUpdater.showPendingDialog();
            } else {
                owner.contactUpdater.startUpdate();
            }
            owner.backgroundSync = false;
        }
        // Set in every branch; it is cleared only by onImportSucceeded or onImportFailed.
        owner.contactSyncRunning = true;
    }
}
