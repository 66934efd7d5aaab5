/*
 * Contract for looking up a plugin's upgrade controller and summary, refreshing the plugin, and
 * registering listeners for upgrade responses and results.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;

public abstract interface PluginUpgradeManager {  
    public abstract UpgradeController getUpgradeOperation(String pluginId);
  
    public abstract PluginSummary getPluginSummary(String pluginId);

    public abstract void refreshPlugin(String pluginId);

    public abstract void addListener(UpgradeListener listener);

    public abstract void removeListener(UpgradeListener listener);
}
