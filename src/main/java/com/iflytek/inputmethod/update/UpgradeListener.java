/*
 * Receives upgrade check responses and the final success flag of an upgrade.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

public abstract interface UpgradeListener
{
	public abstract void onUpgradeResponse(UpgradeResponseMsg responseMsg);

	public abstract void onUpgradeResult(boolean success);
}
