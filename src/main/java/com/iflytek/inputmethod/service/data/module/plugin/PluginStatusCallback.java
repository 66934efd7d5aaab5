/*
 * Receives a plugin's new status, keyed by its type and plugin name.
 */
package com.iflytek.inputmethod.service.data.module.plugin;

public interface PluginStatusCallback
{
    void onStatusChanged(int type, String iplugName, int status);
}
