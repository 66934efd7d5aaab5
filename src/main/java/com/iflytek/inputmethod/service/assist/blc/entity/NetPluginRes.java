package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

/**
 * Reply to the plugin shop query.
 */
public class NetPluginRes extends BasicInfo {
    private int count;
    private final ArrayList<NetPluginSummary> plugins = new ArrayList<NetPluginSummary>();

    public NetPluginRes() {
    }

    public void setCount(int value) {
        count = value;
    }

    public void addItem(NetPluginSummary item) {
        plugins.add(item);
    }

    public ArrayList<NetPluginSummary> getPlugins() {
        return plugins;
    }

    public ArrayList<NetPluginSummary> getPluginList() {
        return plugins;
    }

    public ArrayList<NetPluginSummary> getPluginSummaries() {
        return plugins;
    }

    public int getCount() {
        return count;
    }
}
