/*
 * Forwards package install and removal broadcasts to the detail activity's handler, so the
 * activity handles them on the handler's thread.
 */
package com.iflytek.inputmethod.plugin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Registered broadcast receiver. It will receive package information changed broadcast.
 */
final class PluginDetailPackageReceiver extends BroadcastReceiver {

    /** The {@link PluginDetailActivity}. */
    final PluginDetailActivity activity;

    /**
     * Instantiates a new package receiver.
     *
     * @param activity the activity
     */
    PluginDetailPackageReceiver(PluginDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = null;
        Handler handler;

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The data string has the form "package:<name>"; dropping its eight-character prefix
            // leaves the package name.
            packageName = intent.getDataString().substring(8);

            // An install matters only for the plugin on screen and posts message 1. A removal
            // below posts message 5 for any package.
            if (packageName.equals(activity.pluginId)) {
                handler = activity.handler;
                handler.obtainMessage(1, packageName).sendToTarget();
            }

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            packageName = intent.getDataString().substring(8);

            handler = activity.handler;
            handler.obtainMessage(5, packageName).sendToTarget();
        }
    }
}
