package com.iflytek.inputmethod.plugin.view;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;

/**
 * Handles the result of a plugin info update on the detail page.
 */
final class PluginDetailDataCallback implements RemoteEventListener {

    /** The {@link PluginDetailActivity}. */
    final PluginDetailActivity activity;

    /**
     * Instantiates a new plugin detail data callback.
     *
     * @param activity the activity
     */
    PluginDetailDataCallback(PluginDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.service.data.ipc.RemoteEventListener#onEvent(java.lang.String, int)
     */
    @Override
    public final void onEvent(String packageName, int type) {
        if (type == 0) {

            // A plugin type other than 0 counts as installed without a check. Type 0, or no local
            // summary, asks the package manager.
            boolean packageInstalled = activity.localSummary != null &&
                    activity.localSummary.getPluginType() != 0 ?
                    true : AppUtils.isPackageInstalled(activity.getApplicationContext(), packageName);

            if (packageInstalled) {
                activity.markPluginEnabled();
            } else {
                // State 9 is shown when the package is not present.
                activity.showState = 9;
                activity.refreshState();
            }

        } else {
            // Any non-zero type shows state 9. A launch failure is reported only for plugin types
            // other than 0.
            activity.showState = 9;
            activity.refreshState();

            if (activity.localSummary != null &&
                    activity.localSummary.getPluginType() != 0) {
                activity.showEnableErrorToast(type);
            }
        }
    }
}
