/*
 * Plays the platform's standard key-press sound effect through AudioManager, scaled by a volume
 * read from InnerPreferences; all remaining plugin-interface methods are fixed stubs that return
 * null, zero or false or do nothing.
 */
package com.iflytek.inputmethod.sound;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

public final class DefaultSoundMaker extends BaseSoundMaker
{

	private InnerPreferences config;

	public DefaultSoundMaker( Context context, PreferenceSettings settings, InnerPreferences config )
	{
		super( context, settings );
		this.config = config;
	}

	@Override
	protected final void onInit()
	{
		// Only the AudioManager is set up here, because config is still null: the superclass
		// constructor calls onInit before config is assigned.
		getAudioManager();
	}

	@Override
	public final void updateRingerMode()
	{
		getAudioManager();
	}

	@Override
	public final boolean playKeyDown( int keyCode, Bundle extra )
	{
		float volume = 0f;
		// Music type 1 uses the music-keyboard volume and every other type uses the default-skin
		// volume; a volume of 0 or below plays nothing, yet the method still returns true.
		switch ( config.getCurrentMusicType() )
		{
		case 1 :
			volume = config.getMusicKeyboardVolume();
			break;
		default:
			volume = config.getDefaultSkinVolume();
			break;
		}
		if ( volume > 0 )
			audioManager.playSoundEffect( AudioManager.FX_KEYPRESS_STANDARD, volume );
		return true;
	}

	@Override
	public final void forcePlay( int volume )
	{
		// The cast binds before the division, so this is float division: a volume of 50 gives 0.5f
		// and 100 gives 1.0f.
		audioManager.playSoundEffect( AudioManager.FX_KEYPRESS_STANDARD, (float) volume / 100 );
	}

	@Override
	public final PluginSetup getSetupWindow( int index )
	{
		return null;
	}

	@Override
	public final void setPluginCallBack( PluginBaseCallBack callBack )
	{

	}

	@Override
	public final PluginSetup getSetupWindow()
	{
		return null;
	}

	@Override
	public final int getType()
	{
		return 0;
	}

	@Override
	public final String getId()
	{
		return null;
	}

	@Override
	public final String getName()
	{
		return null;
	}

	@Override
	public final boolean init( Context context, PluginResource resource )
	{
		return false;
	}

	@Override
	public final void recycle()
	{

	}

	@Override
	public final String getCurrentEffectName()
	{
		return null;
	}

	@Override
	public final void setCurrentVolume( float volume )
	{

	}

}
