/*
 * Dialog button handler that closes the dialog and asks the stored activity for the stored
 * permissions. The request code it carries comes back in that activity's
 * onRequestPermissionsResult.
 */
package com.iflytek.inputmethod.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ActivityPermissionClickListener implements OnClickListener {
    final Activity activity;
    final String[] permissions;
    final int requestCode;

    ActivityPermissionClickListener(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Request the permissions from the activity
        activity.requestPermissions(permissions, requestCode);
    }
}
