package com.iflytek.inputmethod.plugin.interfaces;

/** A plugin with a setup window. */
public interface CustomPlugin extends IPlugin {
    PluginSetup getSetupWindow();
}
