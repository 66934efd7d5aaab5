package com.iflytek.inputmethod.plugin.view;

import android.content.DialogInterface;

/**
 * A dismiss dialog listener which will dismiss dialog immediately.
 */
final class PluginDismissClickListener implements DialogInterface.OnClickListener {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * Instantiates a new dialog dismiss listener.
     *
     * @param activity the activity
     */
    PluginDismissClickListener(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
