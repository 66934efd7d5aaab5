/*
 * Forwards an upgrade plugin's check response to the owning operation's listener, which is read at
 * the moment of the response; a null listener drops it.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.OnUpgradeListerner;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

final class UpgradeResponseListener implements OnUpgradeListerner {
	final PluginUpgradeOperation owner;

	UpgradeResponseListener(PluginUpgradeOperation operation)
	{
		this.owner = operation;

	}

	@Override
	public final void onResponse(UpgradeResponseMsg responseMsg)
	{
		if (this.owner.listener != null)
			this.owner.listener.onUpgradeResponse(responseMsg);
	}
}
