/*
 * Shared base for key-sound makers: the constructor stores context and settings, then calls
 * onInit.
 */
package com.iflytek.inputmethod.sound;

import android.content.Context;
import android.media.AudioManager;

import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.sound.interfaces.ISoundMaker2;

public abstract class BaseSoundMaker implements ISoundMaker2
{

	protected Context context;
	protected AudioManager audioManager = null;
	protected PreferenceSettings settings;

	public BaseSoundMaker( Context context, PreferenceSettings settings )
	{
		this.context = context;
		this.settings = settings;
		// onInit runs inside this constructor, before any subclass constructor body, so subclass
		// fields are still null when it executes.
		onInit();
	}

	protected final void getAudioManager()
	{
		if ( audioManager == null )
		{
			audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
		}
	}
	
	protected abstract void onInit();
}
