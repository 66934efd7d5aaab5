/*
 * Bundles a plugin load listener, plugin wrappers keyed by name and a name list for its
 * PluginDataImpl; PluginMessageHandler passes it to onConfigChanged.
 */
package com.iflytek.inputmethod.service.data.plugin;

import com.iflytek.inputmethod.plugin.interfaces.PluginLoadListener;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

import java.util.HashMap;
import java.util.List;

public final class PluginConfig {
	final PluginDataImpl host;
	public PluginConfig(PluginDataImpl host) {
		this.host = host;
	}
	PluginLoadListener pluginInterface;
	HashMap<String, PluginWrapper> pluginsByName;
	List<String> pluginNames;
}
