/*
 * Opens the default sound egg page when the tip is tapped: the address comes from the external
 * service's string setting and is passed to IntentLauncher with the panel's context.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;

final class OpenDefaultCaidanClickListener implements View.OnClickListener
{
	final RecordPanel owner;
	
	OpenDefaultCaidanClickListener(RecordPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		//url for default caidan
		String url = owner.externalService.getStringSetting("defaultcaidanaddr");
		
		IntentLauncher.startMmpActivity(owner.mContext, url, false);
	}

}
