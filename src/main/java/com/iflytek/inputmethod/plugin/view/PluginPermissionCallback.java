package com.iflytek.inputmethod.plugin.view;

import com.iflytek.inputmethod.permission.PermissionCallback;

/**
 * Callback of get permission for search plugins.
 */
final class PluginPermissionCallback implements PermissionCallback {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * Instantiates a new plugin permission callback.
     *
     * @param activity the activity
     */
    PluginPermissionCallback(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        // The net plugin list is requested only on grant. Only the granted path is handled here.
        activity.requestNetPlugins();
    }
}
