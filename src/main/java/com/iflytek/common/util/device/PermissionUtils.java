/*
 * Checks runtime permissions for the given context. Below SDK level 23, read by parsing
 * Build.VERSION.SDK, every permission counts as granted: isPermissionGranted returns true, and
 * getUngrantedPermissions returns null rather than an empty list, so callers must handle null.
 * From level 23 on, getUngrantedPermissions filters the given list through isPermissionGranted.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    /**
     * A fixed set of six permission names. getUngrantedPermissions takes a List, so this array is
     * not accepted by it as is.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.READ_CONTACTS", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    public static List<String> getUngrantedPermissions(Context context, List<String> permissions) {
        if (Integer.parseInt(Build.VERSION.SDK) < 23) {
            return null;
        }
        List<String> list = new ArrayList();
        // Keeps the input order, and a name listed twice is reported twice.
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                list.add(permission);
            }
        }
        return list;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (Integer.parseInt(Build.VERSION.SDK) < 23) {
            return true;
        }
        try {
            // An exception counts as not granted.
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
