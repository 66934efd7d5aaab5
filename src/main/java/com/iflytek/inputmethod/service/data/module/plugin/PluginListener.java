/*
 * Notifies that a plugin type was added or removed, passing an operation listener.
 */
package com.iflytek.inputmethod.service.data.module.plugin;

public interface PluginListener
{

    void onPluginAdded(int pluginType, PluginOperationListener listener);

    void onPluginRemoved(int pluginType, PluginOperationListener listener);
}
