/*
 * Implements PluginUpgradeManager by forwarding every call to a MainServiceClient, which handles
 * listener registration, upgrader creation, summaries and refreshes. No state is kept apart from
 * the client reference.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.main.MainServiceClient;

public final class MainPluginUpgradeManager implements PluginUpgradeManager {
	private MainServiceClient mainService;

	public MainPluginUpgradeManager(MainServiceClient mainService)
	{
		this.mainService = mainService;
	}

	@Override
	public final void addListener(UpgradeListener upgradeListener)
	{
		this.mainService.addUpgradeListener(upgradeListener);
	}

	@Override
	public final UpgradeController getUpgradeOperation(String pluginId)
	{
		return this.mainService.createUpgrader(pluginId);
	}

	@Override
	public final void refreshPlugin(String pluginId)
	{
		// A refresh is carried out as an install request on the client.
		this.mainService.installPlugin(pluginId);
	}

	@Override
	public final PluginSummary getPluginSummary(String pluginId) {
		return this.mainService.getPluginSummary(pluginId);
	}

	@Override
	public final void removeListener(UpgradeListener upgradeListener)
	{
		this.mainService.removeUpgradeListener(upgradeListener);
	}
}
