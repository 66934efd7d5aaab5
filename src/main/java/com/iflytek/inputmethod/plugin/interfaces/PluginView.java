package com.iflytek.inputmethod.plugin.interfaces;

/**
 * 插件界面
 *
 */
public interface PluginView {

}
