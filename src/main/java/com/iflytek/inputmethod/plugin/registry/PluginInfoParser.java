/*
 * Turns one INI section's key-value pairs into a PluginInfo. begin creates an empty record,
 * addEntry sets fields for the four plugin keys, and finish returns the record. The id is not
 * among these keys; PluginRegistry sets it from the section name.
 */
package com.iflytek.inputmethod.plugin.registry;

import com.iflytek.common.cache.task.BaseTask;

public final class PluginInfoParser extends BaseTask {

    PluginInfo info;

    @Override
    protected final Object finish() {
        return info;
    }

    @Override
    protected final void begin() {
        info = new PluginInfo();

    }

    @Override
    protected final boolean addEntry(String key, String vaule) {
        if (key.equalsIgnoreCase("plugin_path")) {
            info.setPath(vaule);
        } else if (key.equalsIgnoreCase("plugin_state")) {
            info.setState(Integer.valueOf(vaule).intValue());
        } else if (key.equalsIgnoreCase("plugin_enable")) {
            info.setEnabled(Integer.valueOf(vaule).intValue() == 1 ? true : false);
        } else if (key.equalsIgnoreCase("plugin_type")) {
            info.setType(Integer.valueOf(vaule).intValue());
        }
        return true;
    }
}
