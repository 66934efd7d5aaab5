package com.iflytek.inputmethod.plugin.view;

import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;

/**
 * Callback of plugin state change notification.
 */
final class PluginDetailStateCallback implements RemoteEventListener {

    /** The {@link PluginDetailActivity}. */
    final PluginDetailActivity activity;

    /**
     * Instantiates a new plugin detail state callback.
     *
     * @param activity the activity
     */
    PluginDetailStateCallback(PluginDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.service.data.ipc.RemoteEventListener#onEvent
     *          (java.lang.String, int)
     */
    @Override
    public final void onEvent(String pluginId, int type) {
        // Only type 0 is handled, and it shows state 7. Other types leave the page as it is.
        if (type == 0) {
            activity.showState = 7;
            activity.refreshState();
        }
    }
}
