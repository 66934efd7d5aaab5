/*
 * Logs the installs of type-8 downloads, the type DownloadHelper.createTask uses. Package names
 * come from the task extras under "package_name" and are collected in installedPackages, either
 * from observer updates with status 4 or from handleDownloadProgress2 with status 9. Status 7, or
 * progress status 10, opens a listening window: a package-added receiver is registered, and
 * ReceiverTimeoutHandler unregisters it 30 minutes after the latest such event.
 * PackageAddedReceiver then logs each recorded package that is installed within that window.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadTaskObserver;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.cache.LogFacade;

import java.util.ArrayList;
import java.util.List;

public final class DownloadInstallLogHelper implements DownloadTaskObserver {
    /**
     * Guards registerReceiver so that repeated status events register the receiver only once;
     * ReceiverTimeoutHandler resets it when it unregisters the receiver.
     */
    boolean receiverRegistered = false;
    protected BroadcastReceiver packageReceiver = new PackageAddedReceiver(this);
    /**
     * Created lazily; names are added here without duplicates, and PackageAddedReceiver removes
     * each one once it has been logged.
     */
    volatile List<String> installedPackages;
    Context context;
    LogFacade installLogger;
    ReceiverTimeoutHandler retryHandler;
    DeviceInfoProvider downloadService;

    public DownloadInstallLogHelper(Context context, DeviceInfoProvider deviceInfoProvider,
                                    LogFacade logFacade) {
        this.context = context;
        downloadService = deviceInfoProvider;
        installLogger = logFacade;
    }

    private void registerPackageReceiver() {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("DownloadInstallLogHelper", "regesterAddReceiver()");
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // Package-added broadcasts carry a package: data URI, and a filter without this scheme
            // would not match them.
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            context.registerReceiver(packageReceiver, filter);
            receiverRegistered = true;
        }
        if (retryHandler == null) {
            retryHandler = new ReceiverTimeoutHandler(this);
        }
        // Unregister the receiver again after 30 minutes
        retryHandler.removeMessages(0);
        // Removing any pending timeout first restarts the window, so it ends 1,800,000 ms after
        // the latest call rather than after the first.
        retryHandler.sendEmptyMessageDelayed(0, 30 * 60 * 1000);
    }

    /**
     * Only updates are acted on; added, paused and removed events are ignored.
     */
    @Override
    public final void onTaskAdded(DownloadObserverInfo info) {}

    @Override
    public final void onTaskPaused(DownloadObserverInfo info) {}

    @Override
    public final void onTaskUpdated(DownloadObserverInfo info) {
        if (info != null && info.getType() == 8) {
            int status = info.getStatus();
            if (DebugLog.isDebugging()) {
                DebugLog.debug("DownloadInstallLogHelper", "onStatusChanged(), status is " + status);
            }
            switch (status) {
                case 4:
                    Bundle extras = info.getExtras();
                    if (extras == null) {
                        break;
                    }
                    String packageName = extras.getString("package_name");
                    if (!TextUtils.isEmpty(packageName)) {
                        if (installedPackages == null) {
                            installedPackages = new ArrayList<String>();
                        }
                        if (!installedPackages.contains(packageName)) {
                            installedPackages.add(packageName);
                        }
                    }
                    break;
                case 7:
                    registerPackageReceiver();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTaskRemoved(DownloadObserverInfo info) {}

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Does the same bookkeeping as onTaskUpdated but is driven by process statuses: 9 records the
     * package name and 10 opens the receiver window. A null extras bundle or an empty name records
     * nothing.
     */
    public final void handleDownloadProgress2(int status, int type, Bundle extras) {
        if (type == 8) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("DownloadInstallLogHelper", "handleDownloadProgress(), processtype is " + status);
            }
            switch (status) {
                case 9:
                    if (extras != null) {
                        String packageName = extras.getString("package_name");
                        if (!TextUtils.isEmpty(packageName)) {
                            if (installedPackages == null) {
                                installedPackages = new ArrayList<String>();
                            }
                            if (!installedPackages.contains(packageName)) {
                                installedPackages.add(packageName);
                            }
                        }
                    }
                    break;
                case 10:
                    registerPackageReceiver();
                    break;
                default:
                    break;
            }
        }
    }
}
