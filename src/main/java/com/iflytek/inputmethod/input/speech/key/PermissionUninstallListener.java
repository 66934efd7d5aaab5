/*
 * Handles a button on the permission guide dialog. It logs one of two events depending on the
 * owner's permissionNeedSettings flag, then acts on the list of permission entries. With one entry
 * it either reports the app as uninstalled and drops its permission record, or launches a guide
 * for it. With more than one entry it opens PermissionListActivity, and with an empty list it only
 * logs.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.common.lib.permission.PermissionGuideLauncher;
import com.iflytek.common.lib.permission.PermissionListActivity;
import com.iflytek.common.lib.permission.model.PermissionEntry;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

final class PermissionUninstallListener
        implements
            DialogInterface.OnClickListener {
    /**
     * Holds PermissionEntry objects; the raw List is cast on every access.
     */
    final List apps;
    final SpeechKeyHandler owner;

    PermissionUninstallListener(SpeechKeyHandler handler, List apps) {
        this.owner = handler;
        this.apps = apps;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.permissionNeedSettings) {
            this.owner.logEvent("1198");
        } else {
            this.owner.logEvent("1201");
        }
        int count = this.apps.size();
        if (count == 1) {
            // If the single entry's package is not installed, a toast names the app, the dialog
            // closes and that package's permission is removed from the manager.
            if (!AppUtils.isPackageInstalled(this.owner.appContext,
                    ((PermissionEntry) this.apps.get(0)).getApp().getPackageName())) {
                String message = String.format(this.owner.appContext
                        .getString(R.string.permission_software_uninstall),
                        ((PermissionEntry) this.apps.get(0)).getApp().getAppName());
                this.owner.toaster.showToastTip(message);
                dialog.dismiss();
                this.owner.permissionManager
                        .removePermission(((PermissionEntry) this.apps.get(0)).getApp().getPackageName());
            } else {
                // Installed: the guide is launched for that entry and the dialog is left open.
                new PermissionGuideLauncher(this.owner.appContext,
                        ((PermissionEntry) this.apps.get(0))).launch();
            }
        } else if (count > 1) {
            Intent intent = new Intent(this.owner.appContext,
                    PermissionListActivity.class);
            intent.addFlags(0x34000000);
            this.owner.toaster.launchActivity(intent);
        }
    }
}
