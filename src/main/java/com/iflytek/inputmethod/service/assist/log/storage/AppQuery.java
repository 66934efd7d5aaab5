package com.iflytek.inputmethod.service.assist.log.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed packages that are not part of the system image.
 */
final class AppQuery {
    private AppQuery() {
    }

    static List<PackageInfo> getUserInstalledApps(Context context) {
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.add(info);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return apps;
    }
}
