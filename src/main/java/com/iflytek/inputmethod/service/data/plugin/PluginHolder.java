package com.iflytek.inputmethod.service.data.plugin;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

/**
 * A plugin event on its way to the registered callbacks.
 */
final class PluginHolder {
	final PluginDataImpl host;
	PluginHolder(PluginDataImpl host) {
		this.host = host;
	}
	IPlugin plugin;
	int version;
	String packageName;
	int state;
}
