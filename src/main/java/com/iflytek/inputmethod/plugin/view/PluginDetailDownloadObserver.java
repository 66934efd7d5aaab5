/*
 * Passes download events on to the detail activity and moves its state fields for the plugin it is
 * showing. Status changes and removals go straight to onDownloadStateChanged. An added download
 * sets a state to 1 and a finished one sets it to 2, but only when the event URL equals the
 * download URL of the activity's network summary. When a local summary is also present,
 * updateState changes and updateButtonState redraws. Otherwise showState changes and refreshState
 * redraws.
 */
package com.iflytek.inputmethod.plugin.view;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

final class PluginDetailDownloadObserver extends DownloadObserver {
    final PluginDetailActivity activity;

    PluginDetailDownloadObserver(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusChanged(DownloadObserverInfo downloadObserverInfo) {
        DebugLog.i("PluginDetailActivity", "onStatusChanged: " + downloadObserverInfo.getStatus());
        this.activity.onDownloadStateChanged(downloadObserverInfo);
    }

    @Override
    public final void onAdded(DownloadObserverInfo downloadObserverInfo) {
        DebugLog.i("PluginDetailActivity", "onAdded: " + downloadObserverInfo.getStatus());

        // Check if the download is related to the current plugin
        String pluginId = downloadObserverInfo.getUrl();
        String currentPluginId = null;
        boolean hasLocalAndNet = false;

        // Both branches take the same download URL; only the flag differs. With no network
        // summary, currentPluginId stays null and the event is ignored.
        if (this.activity.localSummary != null && this.activity.netSummary != null) {
            currentPluginId = this.activity.netSummary.getDownloadUrl();
            hasLocalAndNet = true;
        } else if (this.activity.netSummary != null) {
            currentPluginId = this.activity.netSummary.getDownloadUrl();
            hasLocalAndNet = false;
        }

        // The URL comparison decides whether the event belongs to this plugin. A download for any
        // other URL leaves both states unchanged.
        if (currentPluginId != null && currentPluginId.equals(pluginId)) {
            if (hasLocalAndNet) {
                // If we have both local and net, show update state
                this.activity.updateState = 1;
                this.activity.updateButtonState(this.activity.updateState);
            } else {
                this.activity.showState = 1;
                this.activity.refreshState();
            }
        }
    }

    @Override
    public final void onRemoved(DownloadObserverInfo downloadObserverInfo) {
        this.activity.onDownloadStateChanged(downloadObserverInfo);
    }

    @Override
    public final void onFinished(DownloadObserverInfo downloadObserverInfo) {
        boolean hasLocalAndNet = false;
        DebugLog.i("PluginDetailActivity", "onRemoved: " + downloadObserverInfo.getStatus());
        // Finish events are acted on only while showState or updateState is 1. Otherwise the
        // method returns before the URL is compared.
        if (this.activity.showState != 1 && this.activity.updateState != 1) {
            return;
        }
        String pluginId = downloadObserverInfo.getUrl();
        String currentPluginId = null;
        // Chooses the URL the same way onAdded does, with the test inverted. hasLocalAndNet is set
        // only when both summaries exist.
        if (this.activity.localSummary == null || this.activity.netSummary == null) {
            if (this.activity.netSummary != null) {
                currentPluginId = this.activity.netSummary.getDownloadUrl();
            }
        } else {
            currentPluginId = this.activity.netSummary.getDownloadUrl();
            hasLocalAndNet = true;
        }
        // A missing network summary or a different URL leaves showState and updateState as they
        // were.
        if (currentPluginId == null || !currentPluginId.equals(pluginId)) {
            return;
        }
        // Example: both summaries present, updateState at 1 and the URL matches, so updateState
        // becomes 2 and the button is redrawn for that value.
        if (hasLocalAndNet) {
            this.activity.updateState = 2;
            this.activity.updateButtonState(this.activity.updateState);
        } else {
            this.activity.showState = 2;
            this.activity.refreshState();
        }
    }
}
