package com.iflytek.inputmethod.plugin.listener;

/** Listener a plugin hands to PluginBaseCallBack.loadImeData; each plugin type has its own kind. */
public interface OnBasePluginListener {
}
