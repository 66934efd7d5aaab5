/*
 * Receives package-installed broadcasts while the log helper has it registered. For each package
 * the helper recorded from a type-8 download, it writes one install statistic through the log
 * facade and then forgets that package.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

final class PackageAddedReceiver extends BroadcastReceiver {
    final DownloadInstallLogHelper owner;

    PackageAddedReceiver(DownloadInstallLogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // strip the "package:" scheme prefix
            String packageName = intent.getDataString()
                    .substring(8);
            // Example: "package:com.example.app" without its 8-character scheme prefix gives
            // "com.example.app"; because the name is removed afterwards, a reinstall is logged
            // only if the name has been recorded again.
            if (packageName != null && owner.installedPackages != null
                    && owner.installedPackages.contains(packageName)) {
                HashMap<String, String> map = DownloadReporter.buildPackageStat(
                        8, null, 0,
                        owner.downloadService.getDeviceInfo(), packageName);
                owner.installLogger.recordMap(1, map);
                owner.installedPackages.remove(packageName);
            }
        }
    }
}
