/*
 * Dialog button handler that sends the user to the system app-details settings screen and shows a
 * centered long toast naming the permission to enable there. The toast is shown once immediately
 * and again after three seconds through ToastShowRunnable, which keeps the hint on screen about
 * twice as long.
 */
package com.iflytek.inputmethod.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import com.iflytek.inputmethod.smartisan.R;

final class AppSettingsClickListener implements OnClickListener {
    final Context context;
    /**
     * Selects the toast text: 0 record, 1 contacts and phone, 2 contacts, 3 phone, 4 external
     * storage. PermissionHelper passes values 1 to 4.
     */
    final int permissionType;

    AppSettingsClickListener(Context context, int permissionType) {
        this.context = context;
        this.permissionType = permissionType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", "com.iflytek.inputmethod", null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // Created with empty text so the switch can set a resource string; a type outside 0 to 4
        // leaves the toast blank.
        final Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        switch (permissionType) {
            case 0:
                toast.setText(R.string.request_record_permission_toast_tip);
                break;
            case 1:
                toast.setText(R.string.request_contacts_and_phone_permission_toast_tip);
                break;
            case 2:
                toast.setText(R.string.request_contacts_permission_toast_tip);
                break;
            case 3:
                toast.setText(R.string.request_phone_permission_toast_tip);
                break;
            case 4:
                toast.setText(R.string.request_external_storage_permission_toast_tip);
                break;
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        final Handler handler = new Handler();
        handler.postDelayed(new ToastShowRunnable(toast), 3000);
    }
}
