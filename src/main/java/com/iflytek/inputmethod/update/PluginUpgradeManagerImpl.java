/*
 * Serves upgrade requests from the local PluginService: a plugin is found by id, and its upgrade
 * plugin is loaded and wrapped in a PluginUpgradeOperation. A single listener slot feeds both the
 * operations it creates and its refresh callbacks.
 */
package com.iflytek.inputmethod.update;

import android.content.Context;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.IUpgradePlugin;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.module.plugin.PluginBrief;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

public final class PluginUpgradeManagerImpl implements PluginUpgradeManager {
	private Context context;
	private PluginService dataService;
	/**
	 * Package-private so PluginRefreshCallback can read it when its event arrives; holds at most
	 * one listener.
	 */
	UpgradeListener listener;

	public PluginUpgradeManagerImpl(Context context, PluginService pluginService)
	{
		this.context = context;
		this.dataService = pluginService;
	}

	@Override
	public final void addListener(UpgradeListener upgradeListener)
	{
		// Replaces any earlier listener rather than adding to it.
		this.listener = upgradeListener;
	}

	@Override
	public final UpgradeController getUpgradeOperation(String pluginId)
	{
		PluginWrapper pluginWrapper = this.dataService.findPlugin(pluginId);
		if (pluginWrapper == null)
			return null;
		PluginBrief pluginBrief = pluginWrapper.getExtra();
		if (pluginBrief == null)
			return null;
		int version = pluginBrief.getVersion();
		// The brief's version is the key passed to getPlugin, and the result is cast to
		// IUpgradePlugin.
		IUpgradePlugin upgradePlugin = (IUpgradePlugin)this.dataService.getPlugin(version);
		if (upgradePlugin == null)
			return null;
		// The listener is captured now, so later addListener or removeListener calls do not reach
		// this operation.
		return new PluginUpgradeOperation(this.context, upgradePlugin, this.listener);
	}

	@Override
	public final void refreshPlugin(String pluginId)
	{
		this.dataService.callPluginSimple(pluginId, new PluginRefreshCallback(this));
	}

	@Override
	public final PluginSummary getPluginSummary(String pluginId) {
		PluginWrapper pluginWrapper = this.dataService.findPlugin(pluginId);
		if (pluginWrapper != null)
			return pluginWrapper.getSummary();
		return null;
	}

	@Override
	public final void removeListener(UpgradeListener upgradeListener)
	{
		// Clears the slot whatever listener is passed.
		this.listener = null;
	}
}
