/*
 * Decides how to ask for write-storage or contacts-and-phone permissions. If the permission is
 * already held, the callback runs and no dialog is shown. For storage, a denial count below the
 * limit yields an explanation dialog whose button triggers the system request, while a higher
 * count yields a dialog that opens app settings. Contacts and phone always go through the settings
 * dialog. The two factory methods at the bottom build these dialogs and attach the matching click
 * listener.
 */
package com.iflytek.inputmethod.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.iflytek.common.util.device.PermissionUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {

    /**
     * Denial count at which asking stops: counts 0 and 1 request again, while 2 or more send the
     * user to settings.
     */
    private static final int SHOW_DIALOG_TIMES_LIMIT = 2;

    /**
     * Shows the dialog itself and returns nothing. The request goes through the passed activity
     * with requestCode, so that activity receives the result. A null callback is allowed.
     */
    public static void requestWritePermission(Activity activity, String title,
            String permissionTip, String btnText, String toastText, int requestCode, int deniedTimes,
            PermissionCallback callback) {
        final Context context = activity;
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (PermissionUtils.isPermissionGranted(context, permission)) {
            if (null != callback) {
                callback.onGranted();
            }
        } else {
            // If deny times under limit, request permission, other wise request
            // in settings.
            if (deniedTimes < SHOW_DIALOG_TIMES_LIMIT) {
                final String[] permissions = new String[] {permission};
                final OnClickListener onClickListener =
                        new ActivityPermissionClickListener(activity, permissions,
                                requestCode);
                final Dialog dialog =
                        DialogUtils.createMessageDialogWithPositive(activity, title,
                                permissionTip, onClickListener, btnText);
                dialog.show();
            } else {
                // Show request external storage permission process dialog.
                createSettingsDialog(activity, title, toastText, btnText, 4).show();
            }
        }
    }

    /**
     * Variant for callers without an activity. It returns the dialog unshown for the caller to
     * display, or null when the permission is already granted, so callers must check for null. Its
     * request path starts RequestPermissionActivity instead of calling an activity directly.
     */
    public static Dialog createWritePermissionDialog(Context context, String title,
            String permissionTip, String btnText, String toastText, int deniedTimes,
            PermissionCallback callback) {
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (PermissionUtils.isPermissionGranted(context, permission)) {
            if (null != callback) {
                callback.onGranted();
            }
            return null;
        } else {
            // If deny times under limit, request permission, other wise request
            // in settings.
            if (deniedTimes < SHOW_DIALOG_TIMES_LIMIT) {
                return createPermissionDialog(context, title, permissionTip, btnText,
                        new String[] {permission});
            } else {
                // Show request external storage permission process dialog.
                return createSettingsDialog(context, title, toastText, btnText, 4);
            }
        }
    }

    /**
     * Checks both permissions and shows a settings dialog keyed to whichever are missing. The
     * callback must be non-null, because it is called without a check when nothing is missing,
     * including when the ungranted list is null.
     */
    public static void requestContactsAndPhonePermission(Context context, PermissionCallback callback) {
        final List<String> requestedPermissions = new ArrayList<String>();
        requestedPermissions.add(Manifest.permission.READ_CONTACTS);
        requestedPermissions.add(Manifest.permission.READ_PHONE_STATE);
        List<String> ungrantedPermissions =
                PermissionUtils.getUngrantedPermissions(context, requestedPermissions);
        if (ungrantedPermissions == null || ungrantedPermissions.size() == 0) {
            callback.onGranted();
        } else {
            // With both permissions missing, type 1 is used. With one missing, its name picks type
            // 2 for contacts or 3 for phone, matching the toast texts in AppSettingsClickListener.
            if (ungrantedPermissions.size() == 2) {
                createSettingsDialog(context,
                        context.getString(R.string.request_contacts_and_phone_permission_title),
                        context.getString(R.string.request_contacts_and_phone_permission_content),
                        context.getString(R.string.request_permission_button_text), 1).show();
            } else if (ungrantedPermissions.get(0).equals(Manifest.permission.READ_CONTACTS)) {
                createSettingsDialog(context,
                        context.getString(R.string.request_contacts_permission_title),
                        context.getString(R.string.request_contacts_permission_content),
                        context.getString(R.string.request_permission_button_text), 2).show();
            } else if (ungrantedPermissions.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
                createSettingsDialog(context,
                        context.getString(R.string.request_phone_permission_title),
                        context.getString(R.string.request_phone_permission_content),
                        context.getString(R.string.request_permission_button_text), 3).show();
            }
        }
    }

    /**
     * Builds a dialog whose button starts RequestPermissionActivity for the given permissions,
     * through PermissionRequestClickListener.
     */
    public static Dialog createPermissionDialog(Context context, String title, String contentText,
            String positiveText, String[] permissions) {
        final OnClickListener listener =
                new PermissionRequestClickListener(permissions, context);
        return DialogUtils.createMessageDialogWithPositive(context, title, contentText, listener,
                positiveText);
    }

    /**
     * Builds a dialog whose button opens app settings; permissionType only selects the follow-up
     * toast text.
     */
    public static Dialog createSettingsDialog(Context context, String title, String contentText,
            String positiveText, int permissionType) {
        final OnClickListener listener = new AppSettingsClickListener(context, permissionType);
        return DialogUtils.createMessageDialogWithPositive(context, title, contentText, listener,
                positiveText);
    }
}
