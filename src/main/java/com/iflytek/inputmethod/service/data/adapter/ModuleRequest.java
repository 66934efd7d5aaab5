/*
 * Plain mutable bundle of a plugin, its id, a result code, an event listener and extra values.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.os.Bundle;

import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

public final class ModuleRequest {
	public PluginWrapper plugin;
	public String pluginId;
	public int resultCode;
	public RemoteEventListener listener;
	public Bundle extras;
}
