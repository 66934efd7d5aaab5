/*
 * Callback that receives the loaded plugins as one map from String keys to PluginWrapper.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

import java.util.HashMap;

public interface PluginLoadListener {

	 void onPluginsLoaded(HashMap<String, PluginWrapper> mPluginList);
}
