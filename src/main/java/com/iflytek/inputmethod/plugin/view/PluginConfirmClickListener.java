package com.iflytek.inputmethod.plugin.view;

import android.content.DialogInterface;

/**
 * Click listener that sets up the given plugin item.
 */
final class PluginConfirmClickListener implements DialogInterface.OnClickListener {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /** The {@link PluginItem}. */
    final PluginItem item;

    /**
     * Instantiates a new plugin confirm click listener.
     *
     * @param activity the activity
     * @param item the item
     */
    PluginConfirmClickListener(PluginActivity activity, PluginItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setupPlugin(item);
    }
}
