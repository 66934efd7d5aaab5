/*
 * Runs as a task started from RecordPanel.onConnected: reads the default sound egg ini through
 * CaidanLoader and posts the item list to the panel's handler as message 8, which installs it and
 * refreshes the view.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import com.iflytek.inputmethod.service.data.sound.CaidanLoader;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggConfig;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;

import java.io.File;
import java.util.ArrayList;

final class LoadSoundEggTask implements Runnable 
{
	final RecordPanel owner;
	
	LoadSoundEggTask(RecordPanel owner)
	{
		this.owner = owner;
	}

	public void run() 
	{
		CaidanLoader caidanLoader = new CaidanLoader(owner.mContext);
		caidanLoader.loadPath("/sdcard/iFlyIme/skin/defaultmusic"+File.separator+".default_caidan.ini");
		SoundEggConfig soundEggConfig =  caidanLoader.loadCaidan();
		ArrayList<SoundEggItem> list = null;
		// With no config loaded nothing is posted, so the panel keeps its current list and its
		// wait layout.
		if(soundEggConfig != null)
		{
			list = soundEggConfig.getItemList();
			owner.handler.sendMessage(owner.handler.obtainMessage(8, list));
		}
	}

}
