/*
 * Dialog button handler that closes the dialog and launches RequestPermissionActivity with the
 * permission names under the key_permissions extra, which that activity reads in onCreate.
 * NEW_TASK is set because the context may not be an activity. CLEAR_TOP together with SINGLE_TOP
 * reuses an instance already on top rather than stacking another one.
 */
package com.iflytek.inputmethod.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;

final class PermissionRequestClickListener implements OnClickListener {
    final String[] permissions;
    final Context context;

    PermissionRequestClickListener(String[] permissions, Context context) {
        this.permissions = permissions;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Start request permission activity.
        final Bundle bundle = new Bundle();
        bundle.putStringArray("key_permissions", permissions);
        final Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
