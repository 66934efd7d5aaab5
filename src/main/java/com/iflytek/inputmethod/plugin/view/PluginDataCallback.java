package com.iflytek.inputmethod.plugin.view;

import com.iflytek.common.util.device.MainThreadUtil;
import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;

/**
 * Handles the result of a plugin info update.
 */
final class PluginDataCallback implements RemoteEventListener {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * UI-thread only.
     *
     * @param activity the activity
     */
    PluginDataCallback(PluginActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.service.data.ipc.RemoteEventListener#onEvent(java.lang.String, int)
     */
    @Override
    public final void onEvent(String pluginId, int type) {
        // Must be called on the main thread, or it throws.
        if (!MainThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("only the ui thread can do this.");
        }

        // Type 0 refreshes the plugin info. Any other type only dismisses the progress dialog.
        if (type == 0) {
            activity.handlePluginInfoUpdated(pluginId);
        } else {
            activity.dismissProgressDialog();
        }
    }
}
