package com.iflytek.inputmethod.service.data.plugin;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

/**
 * The constructor is private, so only code in this class can create instances.
 */
final class PluginHolder {
	final PluginDataImpl host;
	private PluginHolder(PluginDataImpl host) {
		this.host = host;
	}
	IPlugin plugin;
	int version;
	String packageName;
	int state;
}
