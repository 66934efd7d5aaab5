/*
 * Resolves a plugin's icon inside its package file and loads it through ImageLoader, and
 * PluginIconCallback carries the result back to the caller's keyed callback.
 */
package com.iflytek.inputmethod.service.data.plugin;

import android.text.TextUtils;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;
import com.iflytek.inputmethod.service.data.module.plugin.PluginUtils;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

final class PluginIconLoader implements IconLoader {
	final PluginDataImpl host;
	final PluginWrapper plugin;
    PluginIconLoader(PluginDataImpl host, PluginWrapper plugin) {
    	this.host = host;
    	this.plugin = plugin;
    }
	@Override
	public final void load(String type, boolean realLoad, KeyedCallback<CandidateView> callback) {
		// Without a callback nothing is loaded, since no result could be delivered.
		if(callback != null) {
			String iconPath = plugin.getIconPath();
			// A plugin without an icon path reports null at once, before any file check.
			if(TextUtils.isEmpty(iconPath)) {
				callback.onResult(type, realLoad, null);
				return;
			}
			String resPath = plugin.getPluginPath();
			// When the recorded package file is missing, the path falls back to the local zip for
			// the plugin id and is stored on the wrapper so later loads use it.
			if(!FileHelper.fileExists(resPath)) {
				resPath = PluginUtils.getLocalZipPath(plugin.getPluginId());
				plugin.setPluginPath(resPath);
			}
			// The icon is looked up inside the package at the size the summary selects for this
			// context.
			resPath = PluginUtils.getResourcePath(resPath, plugin.getSummary().getSelectedSize(host.context), iconPath, plugin.isFake());
			ImageLoader.loadBitmap(host.context, resPath, new PluginIconCallback(this, callback, type, realLoad));
		}
	}
}
