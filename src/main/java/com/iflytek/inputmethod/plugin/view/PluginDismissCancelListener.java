package com.iflytek.inputmethod.plugin.view;

import android.content.DialogInterface;

/**
 * A dismiss dialog listener which will dismiss dialog immediately.
 */
final class PluginDismissCancelListener implements DialogInterface.OnCancelListener {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * Instantiates a new dialog dismiss listener.
     *
     * @param activity the activity
     */
    PluginDismissCancelListener(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
