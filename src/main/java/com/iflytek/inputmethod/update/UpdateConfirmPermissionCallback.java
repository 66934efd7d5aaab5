/*
 * After permission is granted, downloads through the plugin upgrade controller for the update's
 * plugin type when one exists, passing the stored response message and plugin summary. Otherwise
 * it falls back to a plain download of the update info.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.permission.PermissionCallback;

final class UpdateConfirmPermissionCallback implements PermissionCallback{
	final UpdateConfirmClickListener owner;
	
	UpdateConfirmPermissionCallback(UpdateConfirmClickListener listener)
	{
		this.owner = listener;
	}
	
	@Override
	public final void onGranted()
	{
		String pluginId = PluginTypeMapper.getPluginId(this.owner.info.getPluginType());
		UpgradeController upgradeController = this.owner.owner.updateManager.getUpgradeOperation(pluginId);
		if (upgradeController != null)
		{
			this.owner.owner.downloadUpdate(upgradeController, this.owner.msg, this.owner.owner.updateManager.getPluginSummary(pluginId));
			return;
		}
		this.owner.owner.startDownload(this.owner.info);
	}
}
