/*
 * Relays the result of a plugin call to the owning manager's current listener, reporting success
 * only when the result code is 0. The plugin id is ignored.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.service.data.ipc.RemoteEventListener;

final class PluginRefreshCallback implements RemoteEventListener {
	final PluginUpgradeManagerImpl owner;

	PluginRefreshCallback(PluginUpgradeManagerImpl manager)
	{
		this.owner = manager;
	}

	@Override
	public final void onEvent(String pluginId, int result)
	{
		if (this.owner.listener != null)
			this.owner.listener.onUpgradeResult(result == 0);
	}
}
