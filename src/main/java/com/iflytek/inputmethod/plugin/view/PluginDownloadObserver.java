/*
 * Keeps the statuses of the plugin list's items in step with the download service. Each callback
 * must run on the main thread and takes the download URL. It then finds the first item in the
 * activity's pluginItems whose net summary has that URL, skipping local items not marked updated,
 * so at most one item changes per event. After a change the adapter is refreshed only while it
 * still shows that same list. Events are ignored while the activity has no network summaries.
 */
package com.iflytek.inputmethod.plugin.view;

import com.iflytek.common.util.device.MainThreadUtil;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

/**
 * Download observer. It will observe the download state changed and update the UI.
 */
final class PluginDownloadObserver extends DownloadObserver {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * Instantiates a new plugin download observer.
     *
     * @param activity the activity
     */
    PluginDownloadObserver(PluginActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public final void onStatusChanged(DownloadObserverInfo info) {
        if (!MainThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("only the ui thread can do this.");
        }

        String url = info.getUrl();

        if (activity.netSummaries.isEmpty() || null == url) {
            return;
        }

        for (int index = 0; index < activity.pluginItems.size(); index++) {
            PluginItem pluginItem = activity.pluginItems.get(index);
            // The first test short-circuits, so getNetSummary is read only for items that are
            // remote or updated.
            if ((pluginItem.isLocal() && !pluginItem.isUpdated()) ||
                    !pluginItem.getNetSummary().getDownloadUrl().equals(url)) {
                continue;
            }

            int state = info.getStatus();
            int status = pluginItem.getStatus();
            // Maps download status to item status: 1, 2 and 3 become 1; 4 becomes 5; 5 becomes 2;
            // 6 becomes 3. Any other code keeps the item's current status. For example, a download
            // reporting 5 leaves the item at 2.
            switch (state) {

                case 1:
                case 2:
                case 3:
                    status = 1;
                    break;

                case 4:
                    status = 5;
                    break;

                case 5:
                    status = 2;
                    break;

                // Status 8 leaves this item's status alone. When the plugin is not type zero, it
                // refreshes the matching local item with status 5. It then routes by error code
                // and returns before the adapter refresh below.
                case 8:
                    if (!pluginItem.getSummary().isPluginTypeZero() && activity.pluginManager != null) {
                        PluginWrapper wrapper = activity.pluginManager.findPlugin(pluginItem.getSummary().getPluginId());
                        if (wrapper != null) {
                            PluginItem item = PluginItem.fromLocalPlugin(wrapper);
                            item.setStatus(5);
                            activity.updateLocalPluginItem(item);
                        }
                    }
                    int type = info.getErrorCode();
                    // Error code 0 counts as success, -2 only closes the progress dialog, and any
                    // other code is handled as a failure.
                    if (0 == type) {
                        activity.handlePluginDownloadSuccess(pluginItem.getSummary().getPluginId());
                    } else if (type == -2) {
                        activity.dismissProgressDialog();
                    } else {
                        activity.handlePluginDownloadFail(pluginItem.getSummary().getPluginId());
                    }
                    return;

                case 6:
                    status = 3;
                    break;

                default:
                    break;

            }
            pluginItem.setStatus(status);
            // This is a reference comparison: if the adapter holds a different list, it is left
            // untouched.
            if (activity.pluginAdapter.getPlugins() == activity.pluginItems) {
                activity.pluginAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public final void onFinished(DownloadObserverInfo info) {
        if (!MainThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("only the ui thread can do this.");
        }

        String url = info.getUrl();

        if (activity.netSummaries.isEmpty() || null == url) {
            return;
        }

        for (int index = 0; index < activity.pluginItems.size(); index++) {
            PluginItem pluginItem = activity.pluginItems.get(index);

            if ((pluginItem.isLocal() && !pluginItem.isUpdated()) ||
                    !pluginItem.getNetSummary().getDownloadUrl().equals(url)) {
                continue;

            }

            // Final statuses 4, 7 and 8 keep whatever onStatusChanged set. Any other final status
            // resets the item: a local item recomputes its own status, and a remote one returns to
            // 0.
            switch (info.getStatus()) {
                case 4:
                case 7:
                case 8:

                    break;

                default:
                    if (pluginItem.isLocal()) {
                        pluginItem.updateStatus();
                    }
                    else {
                        pluginItem.setStatus(0);
                    }

                    break;

            }

            if (activity.pluginAdapter.getPlugins() == activity.pluginItems) {
                activity.pluginAdapter.notifyDataSetChanged();
            }

            break;

        }
    }

    @Override
    public final void onRemoved(DownloadObserverInfo info) {

    }

    @Override
    public final void onAdded(DownloadObserverInfo info) {
        if (!MainThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("only the ui thread can do this.");
        }

        String url = info.getUrl();

        if (activity.netSummaries.isEmpty() || null == url) {
            return;
        }

        for (int index = 0; index < activity.pluginItems.size(); index++) {
            PluginItem pluginItem = activity.pluginItems.get(index);
            if ((pluginItem.isLocal() && !pluginItem.isUpdated()) ||
                    !pluginItem.getNetSummary().getDownloadUrl().equals(url)) {
                continue;
            }

            // A newly added download marks the item with status 1, the same value onStatusChanged
            // uses for codes 1 to 3.
            pluginItem.setStatus(1);
            if (activity.pluginAdapter.getPlugins() == activity.pluginItems) {
                activity.pluginAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
