package com.iflytek.inputmethod.service.assist.download.handle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands connectivity changes to the download thread (message 18), which resumes or pauses the
 * Wi-Fi-only downloads.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    private final DownloadHandleManager manager;

    ConnectivityReceiver(DownloadHandleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (manager.taskHandler != null) {
            manager.taskHandler.sendMessage(manager.taskHandler.obtainMessage(18, context.getApplicationContext()));
        }
    }
}
