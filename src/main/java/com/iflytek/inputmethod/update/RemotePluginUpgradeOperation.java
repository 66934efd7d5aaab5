/*
 * Implements UpgradeController over an IMainService binder, making one remote call per method with
 * the stored plugin id and ignoring RemoteException.
 */
package com.iflytek.inputmethod.update;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.main.IMainService;

public final class RemotePluginUpgradeOperation implements UpgradeController {
	private IMainService mainService;
	private String pluginId;

	public RemotePluginUpgradeOperation(IMainService mainService, String pluginId)
	{
		this.mainService = mainService;
		this.pluginId = pluginId;
	}

	@Override
	public final void checkUpgrade()
	{
		try
		{
			this.mainService.deleteResource(this.pluginId);
			return;
		}
		catch (RemoteException e)
		{
		}
	}

	@Override
	public final int getInstallState()
	{
		// Returned unchanged when the remote call throws, so a failed query reads as state 1.
		int state = 1;
		try
		{
			state = this.mainService.getIndexOf(this.pluginId);
			return state;
		}
		catch (RemoteException e)
		{
		}
		return state;
	}

	@Override
	public final void startUpgrade()
	{
		try
		{
			this.mainService.selectItem(this.pluginId);
			return;
		}
		catch (RemoteException e)
		{
		}
	}
}
