package com.iflytek.inputmethod.plugin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered broadcast receiver. It will receive package information changed broadcast.
 */
final class PluginPackageReceiver extends BroadcastReceiver {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * Instantiates a new plugin package receiver.
     *
     * @param activity the activity
     */
    PluginPackageReceiver(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PluginHandler handler;

        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // The data string has the form "package:<name>". Cutting 8 characters turns
            // "package:com.a" into "com.a".
            String pluginId = intent.getDataString().substring(8);
            handler = activity.handler;
            // What codes 4 (removed) and 5 (added) are handled by PluginHandler on its own thread.
            handler.obtainMessage(4, pluginId).sendToTarget();
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String pluginId = intent.getDataString().substring(8);
            handler = activity.handler;
            handler.obtainMessage(5, pluginId).sendToTarget();
        }
    }
}
