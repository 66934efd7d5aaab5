/*
 * Applies plugin enable results to the plugin list on the main thread. A type of 0 hands success
 * to the activity, and any other type sets a status on the matching item and refreshes the enable
 * button and the list.
 */
package com.iflytek.inputmethod.plugin.view;

import com.iflytek.common.util.device.MainThreadUtil;
import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;

/**
 * Callback of plugin state change notification.
 */
final class PluginStateCallback implements RemoteEventListener {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * UI-thread only.
     *
     * @param activity the activity
     */
    PluginStateCallback(PluginActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.service.data.ipc.RemoteEventListener#onEvent
     *          (java.lang.String, int)
     */
    @Override
    public final void onEvent(String pluginId, int type) {
        // Calls from any other thread throw, because item statuses and the adapter are changed
        // below.
        if (!MainThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("only the ui thread can do this.");
        }

        if (type == 0) {
            activity.handlePluginEnabled(pluginId);
            return;
        }

        // An id not in the list gives a negative index, and the event is ignored.
        int index = PluginActivity.indexOfPlugin(activity.pluginItems, pluginId);
        if (index >= 0) {
            PluginItem item = activity.pluginItems.get(index);

            // Example: type -2 on a type-zero plugin gives status 4; -2 on any other plugin, or
            // any other non-zero type, gives 9.
            if (type == -2 &&
                    item.getSummary().isPluginTypeZero()) {
                item.setStatus(4);
            } else {
                item.setStatus(9);
            }

            activity.updateEnableButton();
            activity.pluginAdapter.notifyDataSetChanged();
        }
    }
}
