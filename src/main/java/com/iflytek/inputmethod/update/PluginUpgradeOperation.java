/*
 * Adapts an IUpgradePlugin to UpgradeController. It passes the stored context when asked for
 * install state and routes check responses to the listener given at construction.
 */
package com.iflytek.inputmethod.update;

import android.content.Context;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.IUpgradePlugin;

public final class PluginUpgradeOperation implements UpgradeController{
	private Context context;
	private IUpgradePlugin plugin;
	/**
	 * Package-private so UpgradeResponseListener can read it when a response arrives; if it is
	 * null, responses are dropped.
	 */
	UpgradeListener listener;

	public PluginUpgradeOperation(Context context, IUpgradePlugin upgradePlugin, UpgradeListener upgradeListener)
	{
		this.context = context;
		this.plugin = upgradePlugin;
		this.listener = upgradeListener;
	}

	@Override
	public final void checkUpgrade()
	{
		this.plugin.checkUpgrade(new UpgradeResponseListener(this));
	}

	@Override
	public final int getInstallState()
	{
		return this.plugin.getApkInstallState(this.context);
	}

	@Override
	public final void startUpgrade()
	{
		this.plugin.startUpgrade();
	}
}
