package com.iflytek.inputmethod.plugin.interfaces;

/**
 * A plugin that takes a callback from the input method and offers a setup window.
 */
public interface ICallBackPlugin extends CustomPlugin {
    void setPluginCallBack(PluginBaseCallBack callBack);

    PluginSetup getSetupWindow();
}
