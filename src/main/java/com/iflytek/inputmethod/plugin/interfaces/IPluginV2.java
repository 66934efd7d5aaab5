package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;

/**
 * 插件接口
 * 所有插件都必须实现此接口
 *
 */
public interface IPluginV2 extends ICallBackPlugin {

    /**
     * 初始化
     * @param initParams 初始化参数包
     */

    public abstract int init(PluginInitParams initParams);

    /**
     * 返回前台GUI界面
     *
     * @return PluginView 前台显示界面
     */

    public abstract PluginView getForegroundView();

    /**
     * 返回设置界面
     *
     * @return 设置界面
     */
    public abstract PluginView getSettingsView();

    /**
     * 返回后台服务
     *
     * @return 后台服务
     */
    public abstract BackgroundService getBackgroundService();

    /**
     * 框架协议版本号，插件要支持的协议版本
     */
    public abstract int getProtocl();

    /**
     * 插件版本
     *
     * @return 插件版本号
     */
    public abstract int getVersion();

    /**
     * 框架协议版本号 获取插件能获得的最高接口版本
     *
     * @return 插件接口版本号
     */
    public abstract int getSupportVersion();

    /*
     * 插件回收资源
     */
    @Override
    public abstract void recycle();

    /**
     * This overrides the ICallBackPlugin init. It is an overload beside the int-returning
     * init(PluginInitParams), and the two differ only in their parameters.
     */
    @Override
    public boolean init(Context context, PluginResource pluginResData);
}
