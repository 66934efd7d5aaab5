/*
 * Lookup contract that lists every plugin info and finds one wrapped plugin by its plugin id.
 */
package com.iflytek.inputmethod.service.data.module.plugin;

import java.util.ArrayList;

public interface PluginRepository
{
    /** 获取插件详细信息列表 */
    public ArrayList<PluginInfo> getPluginInfoList();

    /** 通过传入的pluginId查询插件 */
    public PluginWrapper findPlugin(String pluginId);
}
