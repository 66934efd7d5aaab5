package com.iflytek.inputmethod.service.data.module.plugin;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

/**
 * 请求获取或安装插件的回调。
 */
public interface PluginOperationListener
{
    /** 插件请求成功 */
    public void onPluginReady(IPlugin plugin);

    /** 插件不可用 */
    public void onPluginFailed(String type);

    /** 插件更新 */
    public void onPluginUpdated(IPlugin plugin);

    /** 插件删除 */
    public void onPluginDeleted(IPlugin plugin);
}
