/*
 * Routes key presses and sound-egg requests to one of three players according to the current music
 * type in InnerPreferences: type 1 goes to a key-sound plugin, type 2 to the music-skin maker, and
 * any other type to a lazily created DefaultSoundMaker. It registers as a plugin listener through
 * setPluginService and keeps the plugin maker and the music-type flags in config consistent as
 * key-sound plugins become ready, are updated or are deleted. The music-skin maker arrives through
 * MusicSkinListener. setConfig must be called before playKey or any plugin callback, since those
 * read config without a null check.
 */
package com.iflytek.inputmethod.sound;

import android.content.Context;

import com.iflytek.inputmethod.plugin.entity.constants.PluginType;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.module.plugin.PluginListener;
import com.iflytek.inputmethod.service.data.module.plugin.PluginOperationListener;
import com.iflytek.inputmethod.sound.interfaces.ISoundMaker;
import com.iflytek.inputmethod.sound.interfaces.ISoundMaker2;
import com.iflytek.inputmethod.sound.musicskin.IMusicSkinSoundMaker;
import com.iflytek.inputmethod.sound.musicskin.MusicSkinListener;
import com.iflytek.inputmethod.sound.musicskin.VolumeAdjustUtil;

public final class SoundManager implements PluginOperationListener, MusicSkinListener
{
	private ISoundMaker defaultMaker;        //系统音效播放器
	
    private ISoundMaker pluginMaker;         //音乐键盘播放器
    
    private IMusicSkinSoundMaker musicSkinMaker;  //音乐皮肤播放器
	
	private PreferenceSettings soundSettings;
	
	private InnerPreferences config;
	
	private PluginListener pluginRegistry;
	
	private Context context;
	
	/**
	 * Last volume accepted by setVolume; it starts at 0f.
	 */
	private float volume; //音量
	
	public SoundManager( Context context )
	{
		this.context = context;
	}
		
	
	public final void setSoundSettings( PreferenceSettings soundSettings )
	{
		this.soundSettings = soundSettings;
	}


	public final void setConfig( InnerPreferences config )
	{
		this.config = config;
	}
	
	public final void updateSoundMaker()
	{
		// Recomputes the plugin volume from the stored music-keyboard volume; setVolume forwards
		// it only if it changed.
		float curVolume = VolumeAdjustUtil.computeVolumeRatio( context, config.getMusicKeyboardVolume() );
		setVolume( curVolume );
	}
	
	public final void playKey( int keyCode, int caidanKey )
	{
		// Built on the first key press, so it uses whatever soundSettings and config were set
		// before that press.
		if ( defaultMaker == null )
			defaultMaker = new DefaultSoundMaker( context, soundSettings, config );  
		switch ( config.getCurrentMusicType() )
		{
		case 1 : //音乐键盘
			if ( pluginMaker != null )
				pluginMaker.playKeyDown( keyCode, null );
			break;
		case 2 :     //音乐皮肤
			if ( musicSkinMaker != null )
				musicSkinMaker.playSound( caidanKey );
			break;
		default: // 无音乐键盘、皮肤
			if ( defaultMaker != null )
				defaultMaker.playKeyDown( keyCode, null );
			break;
		}
	}
	
	public final void playCaidan( String caidanKey )
	{
		if ( caidanKey != null && musicSkinMaker != null )
			musicSkinMaker.playCaidan( caidanKey );
	}
	
	public final void playCustomCaidan( String fileName )
	{		
		if ( fileName != null && musicSkinMaker != null )
			musicSkinMaker.playCustomCaidan( fileName );
	}
	
	/**
	 * 释放播放器
	 */
	public final void release()
	{
		defaultMaker = null;
		// setPluginService must have run first, because pluginRegistry is assigned only there; 18
		// is the same plugin-type code used at registration.
		pluginRegistry.onPluginRemoved( 18, this );
	}

	/* *************************************************************************
	 *                         IPlugin Operation listener.
	 **************************************************************************/
	@Override
	public final void onPluginReady( IPlugin plugin )
	{
		if ( plugin.getType() == PluginType.KEY_SOUNDER )
		{
			// A different plugin replacing an existing one is recycled first; if the same plugin
			// is delivered again, it is kept without recycling.
			if ( pluginMaker != plugin && pluginMaker != null )
			{
				pluginMaker.recycle();
				pluginMaker = null;
			}
			pluginMaker = (ISoundMaker) plugin;
			// Type 1 is selected only when the music keyboard was not already enabled; if it was,
			// the current music type is left unchanged.
			if ( !config.isMusicKeyboardEnabled() )
			{
				config.setCurrentMusicType( 1 );
				if ( !config.isMusicSkinEnabled() )
					config.setNoMusicSkinEffect( 1 );
			}
			config.setMusicKeyboardEnabled( true );
			updateSoundMaker();
		}
	}
	
	@Override
	public final void onPluginFailed( String pluginId)
	{
		
	}

	@Override
	public final void onPluginUpdated( IPlugin plugin )
	{
		if ( plugin != null && plugin.getType() == PluginType.KEY_SOUNDER )
		{
			if ( pluginMaker == plugin )
			{
				pluginMaker.recycle();
				pluginMaker = null;
			}
			
			// With the plugin gone, the music type falls back to 2 when the current skin type is 1
			// and to 0 otherwise; NoMusicSkinEffect follows that choice only while music skins are
			// disabled.
			config.setMusicKeyboardEnabled( false );
			
			//更新NoMusicSkinEffect
			if ( config.getCurrentSkinType() == 1 )
			{
				config.setCurrentMusicType( 2 );
				if ( !config.isMusicSkinEnabled() )
					config.setNoMusicSkinEffect( 1 );
			}
			else
			{
				config.setCurrentMusicType( 0 );
				if ( !config.isMusicSkinEnabled() )
					config.setNoMusicSkinEffect( 0 );
			}
		}
	}

	@Override
	public final void onPluginDeleted( IPlugin plugin )
	{
		if ( plugin.getType() == PluginType.KEY_SOUNDER )
		{
			if ( pluginMaker == plugin )
			{
				pluginMaker.recycle();
				pluginMaker = null;
			}
			config.setMusicKeyboardEnabled( false );
			// Same fallback as onPluginUpdated in compact form: skin type 1 gives music type 2 and
			// NoMusicSkinEffect 1, and anything else gives 0 and 0.
			int skinMusic = config.getCurrentSkinType() == 1 ? 1 : 0;
			config.setCurrentMusicType( skinMusic == 1 ? 2 : 0 );
			if ( !config.isMusicSkinEnabled() )
				config.setNoMusicSkinEffect( skinMusic );
		}
	}	

	/* *************************************************************************
	 *                         Music Skin listener
	 **************************************************************************/
	@Override
	public final void onMusicSkinSet( IMusicSkinSoundMaker maker )
	{
		musicSkinMaker = maker;
	}


	@Override
	public final void onMusicSkinUnset( IMusicSkinSoundMaker maker )
	{
		musicSkinMaker = maker;
	}
	
	/**
	 * 注册音乐插件监听
	 */
	public final void setPluginService( PluginService pluginService )
	{
		pluginRegistry = pluginService.getPluginManager();
		pluginRegistry.onPluginAdded( 18, this );
	}
	
	/**
	 * 音频音量
	 */
	public final void setVolume( float volume )
	{
		// Only a real change is forwarded: the first call with 0f does nothing because the field
		// starts at 0f. Only plugin makers that also implement ISoundMaker2 receive the volume.
		int ret = Float.compare( volume, this.volume );
		if ( ret != 0 )
		{
			this.volume = volume;
			if ( pluginMaker != null )
			{
				if ( pluginMaker instanceof ISoundMaker2 )
					( (ISoundMaker2) pluginMaker ).setCurrentVolume( volume );
			}
		}
	}
	
	/**
	 * This query and the two below return null or 0 while no music-skin maker has been set.
	 */
	public final String getExistCaidan( String caidanKey )
	{
		if ( musicSkinMaker != null )
			return musicSkinMaker.getExistCaidan( caidanKey );
		return null;
	}

	public final String getExistCustomCaidan( String fileName )
	{		
		if ( musicSkinMaker != null )
			return musicSkinMaker.getExistCustomCaidan( fileName );
		return null;
	}
	

	public final int getWholeCaidanNum()
	{
		if ( musicSkinMaker != null )
		{
			return musicSkinMaker.getWholeCaidanNum();
		}
		return 0;
	}
}
