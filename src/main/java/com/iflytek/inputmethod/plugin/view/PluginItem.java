/*
 * Models one row of the plugin list. It is built through one of two factories, either from an
 * installed plugin or from a network summary. A local item can later take a matching network
 * summary through updateNetSummary, which marks it as updated. getSummary then returns the network
 * summary for net-only or updated items and the local summary otherwise. status is a numeric
 * display code: updateStatus derives it from the local enable state, and setStatus overwrites it
 * freely.
 */
package com.iflytek.inputmethod.plugin.view;

import com.iflytek.inputmethod.service.assist.blc.entity.NetPluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

public final class PluginItem {
    private boolean local;
    private boolean updated;
    private PluginWrapper pluginData;
    private NetPluginSummary netSummary;
    private int status;

    private PluginItem() {
    }

    /**
     * Rejects null data or data without a summary, because updateStatus reads the summary's enable
     * state straight away.
     */
    public static PluginItem fromLocalPlugin(PluginWrapper pluginData) {
        if (pluginData == null || pluginData.getSummary() == null) {
            throw new IllegalArgumentException("plugin data can not be null");
        }

        PluginItem item = new PluginItem();
        item.local = true;
        item.updated = false;
        item.pluginData = pluginData;
        item.updateStatus();
        return item;
    }

    /**
     * Net-only items start at status 0, the same value updateStatus would give them.
     */
    public static PluginItem fromNetPlugin(NetPluginSummary netSummary) {
        if (netSummary == null) {
            throw new IllegalArgumentException("net plugin summary data can not be null");
        }

        PluginItem item = new PluginItem();
        item.local = false;
        item.updated = false;
        item.pluginData = null;
        item.netSummary = netSummary;
        item.status = 0;
        return item;
    }

    /**
     * Accepts only a non-null summary whose plugin id matches the local data. After that, rows
     * read names and images from the network side.
     */
    public final void updateNetSummary(NetPluginSummary netSummary) {
        if (netSummary == null) {
            throw new IllegalArgumentException("net plugin summary data can not be null");
        }

        if (!this.pluginData.getPluginId().equals(netSummary.getPluginId())) {
            throw new IllegalArgumentException("the net plugin summary id is different with local id");
        }

        if (!this.local) {
            throw new IllegalArgumentException("the plugin summary can not update");
        }

        this.updated = true;
        this.netSummary = netSummary;
    }

    /**
     * Net-only items always reset to 0. Local items map enable states 0 and 1 to 7, state 2 to 10,
     * and any other value to 4; for example, enable state 2 gives status 10.
     */
    public final void updateStatus() {
        if (!this.local) {
            this.status = 0;
            return;
        }

        switch (this.pluginData.getSummary().getEnableState()) {
            case 0:
            case 1:
                this.status = 7;
                return;
            case 2:
                this.status = 10;
                return;
            default:
                this.status = 4;
                return;
        }
    }

    public final boolean isLocal() {
        return this.local;
    }

    public final boolean isUpdated() {
        return this.updated;
    }

    public final int getStatus() {
        return this.status;
    }

    public final PluginWrapper getPluginData() {
        return this.pluginData;
    }

    public final NetPluginSummary getNetSummary() {
        return this.netSummary;
    }

    /**
     * Example: a local item after updateNetSummary returns the network summary, so its row shows
     * the network name and description.
     */
    public final PluginSummary getSummary() {
        return (!this.local || this.updated) ? this.netSummary : this.pluginData.getSummary();
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
