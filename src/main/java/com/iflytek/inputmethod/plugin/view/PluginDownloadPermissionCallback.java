/*
 * Once the permission is granted, starts the download that the activity stored in pendingDownload,
 * then tells the activity the download has begun.
 */
package com.iflytek.inputmethod.plugin.view;

import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;

/**
 * Callback of request download permission.
 */
final class PluginDownloadPermissionCallback implements PermissionCallback {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * Instantiates a new plugin download permission callback.
     *
     * @param activity the activity
     */
    PluginDownloadPermissionCallback(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {

        // With no URL or no bound download service, nothing is queued and onDownloadStarted is not
        // called.
        if (activity.pendingDownload.getDownloadUrl() != null && activity.downloadService != null) {
            int flag = 262155;
            // Task type 14 and the flag value are passed through unchanged; the file goes to the
            // shared download path.
            activity.downloadService.addTask(14,
                    activity.pendingDownload.getName(), activity.pendingDownload.getDescription(),
                    activity.pendingDownload.getDownloadUrl(), DownloadUtils.getDownloadPath(), flag);

            activity.onDownloadStarted();
        }
    }
}
