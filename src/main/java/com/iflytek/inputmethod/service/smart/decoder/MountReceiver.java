package com.iflytek.inputmethod.service.smart.decoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Refreshes the dictionaries once external storage is mounted. */
final class MountReceiver extends BroadcastReceiver {
    private final StorageMonitor monitor;

    MountReceiver(StorageMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            monitor.storageUnavailable = false;
            monitor.refreshDicts();
        }
    }
}
