/*
 * Plays the sounds bundled with a music skin. setSkinPath must be called before loadTheme, which
 * reads the theme's music data. Sound-egg items are played as whole files through an AudioPlayer.
 * Per-key segments are preloaded into a SoundPool-backed SoundEffectManager and played by
 * playSound. Theme files resolve as skinPath/music/res/name. User items set through setCustomItems
 * are matched by keyword and played through a second AudioPlayer. release drops the theme data and
 * players so that another theme can load.
 */
package com.iflytek.inputmethod.sound.musicskin;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggSegment;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MusicSkinManager implements IMusicSkinSoundMaker
{

	private static final String SEPARATOR = File.separator;
	
	/**
	 * 8000 milliseconds; a pause longer than this restarts the key sequence at its first entry.
	 */
	private final int MIN_KEYRATE = 8 * 1000;  //最小按键频率间隔
	
	private Context context;
	
	private InnerPreferences config;
	
	private SoundEffectManager effectPlayer;

	/**
	 * Segments keyed by key id; a key with no segment falls back to keyOrder.
	 */
	private SparseArray< SoundEggSegment > soundEffects;
	
	private HashMap< String, SoundEggItem > caidanItems;  //音乐音效数据
	
	private HashMap< String, String > caidanNames;  //音乐音效名称集合
	
	private List< SoundEggItem > customItems;   //用于存储uption内容
	
	private AudioPlayer caidanPlayer;   //音乐音效播放器
	
	private AudioPlayer customPlayer;   //uption内容播放器
	
	/**
	 * Segment ids cycled through for keys that have no segment of their own.
	 */
	private int[] keyOrder;
	
	private String skinPath = null;
	
	private boolean initialized = true;
	
	/**
	 * Set once the zero-volume toast has shown, so the toast appears at most once until release.
	 */
	private boolean warned = false;
	
	private int soundIndex = 0; //用于音效播放
	
	private long lastPlayTime = 0;
	
	public MusicSkinManager( Context context, InnerPreferences config )
	{
		this.context = context;
		this.config = config;
	}

	public synchronized void loadTheme( ThemeElementStore store  )
	{
	    if ( initialized )
	    	initialized = false;
	    
		if ( store != null )
		{
			//加载音乐音效
			if ( store.getMusicSettings() != null && !store.getMusicSettings().isOldVersion() )
			{
				caidanItems = store.getMusicSettings().getItemMap();		
				// caidanItems is kept even when skinPath is null, but then no paths are indexed
				// and no player is created.
				if ( skinPath != null && caidanItems != null && caidanItems.size() > 0 )
				{
					if ( caidanPlayer == null )
						caidanPlayer = new AudioPlayer( context );
					
					Set< String > keySet = caidanItems.keySet();
					Iterator< String > iterator = keySet.iterator();
					if ( caidanNames == null )
						caidanNames = new HashMap< String, String >();
					
					StringBuilder builder = new StringBuilder();
					while ( iterator.hasNext() )
					{
						String key = iterator.next();
						String name = caidanItems.get( key ).getFileName();	
						builder.append( skinPath ).append( SEPARATOR );
						builder.append( "music" ).append( SEPARATOR );
						builder.append( "res" ).append( SEPARATOR ).append( name );
						String filePath = builder.toString();
						// Keyed by full path, so two keys that share one file leave a single
						// entry; with skinPath /s and file a.ogg the key is /s/music/res/a.ogg
						// when the separator is /.
						caidanNames.put( filePath, key );
						builder.delete( 0, builder.length() );
					}
				}
			}
			//加载音效数据
			if ( store.getMusicInfo() != null &&  !store.getMusicInfo().isOldVersion() )
			{
				soundEffects = store.getMusicInfo().getSegmentMap();
				keyOrder = store.getMusicInfo().getSequence();
				if ( skinPath != null && soundEffects != null && soundEffects.size() > 0 )
				{
					if ( effectPlayer == null )
						effectPlayer = new SoundEffectManager( context, config );
					// SoundPool loads asynchronously, and playSound skips ids whose load has not
					// completed, so loading starts here before any key press.
					loadSoundEffects( skinPath );
				}
			}
		}
	}
	
	/**
	 * 加载音效数据
	 */
	private void loadSoundEffects( String path )
	{
		if ( soundEffects != null && soundEffects.size() > 0 )
		{
			int size = soundEffects.size();
			String[] names = new String[ size ];
			// This prefix must match the path built in playSound, because SoundEffectManager looks
			// sounds up by the exact string.
			String fullPath = path + SEPARATOR + "music" + SEPARATOR + "res" + SEPARATOR;
			for ( int i = 0; i < size; i++ )
			{
				names[i] = fullPath + soundEffects.valueAt( i ).getLabel();
			}
			
			// SoundEffectManager keys ids by file name, so a repeated name would only overwrite
			// its earlier id.
			String[] soundNames = StringUtils.distinct( names );
			effectPlayer.loadSounds( soundNames );
		}
	}


	@Override
	public synchronized void playSound( int key )
	{
		if ( soundEffects != null && soundEffects.size() > 0 )
		{			
			String name = null;
			// Resolution order: this key's own segment; otherwise the next entry of keyOrder,
			// falling back to keyOrder's first entry and then segment 0; otherwise segment 0.
			if ( soundEffects.get( key ) != null )
				name = soundEffects.get( key ).getLabel();
			else if ( keyOrder != null && keyOrder.length > 0 )
			{
				long time = System.currentTimeMillis();
				// Example with keyOrder {3, 5}: presses at 0 s, 1 s and 2 s play 3, 5, 3, because
				// soundIndex reaches 2 and wraps; a press 9 s after the last one restarts at 3,
				// since the gap exceeds MIN_KEYRATE.
				if ( soundIndex >= keyOrder.length || ( time - lastPlayTime ) > MIN_KEYRATE )
					soundIndex = 0; //重置音效索引
				// Updated only on this sequence path, so keys with their own segment do not count
				// toward the gap.
				lastPlayTime = time;
				int index = keyOrder[ soundIndex ];
				if ( soundEffects.get( index ) != null )
					name = soundEffects.get( index ).getLabel();
				else if ( soundEffects.get( keyOrder[0] ) != null )
					name = soundEffects.get( keyOrder[0] ).getLabel();
				else if ( soundEffects.get( 0 ) != null )
					name = soundEffects.get( 0 ).getLabel();
				// Advances even when a fallback label was used.
				soundIndex++;
			}
			else if ( soundEffects.get( 0 ) != null )
				name = soundEffects.get( 0 ).getLabel();
				
			
			StringBuilder builder = new StringBuilder();
			// With no label nothing plays, but the debug log and the volume check below still run.
			if ( name != null )
			{
				builder.append( skinPath ).append( SEPARATOR );
				builder.append( "music" ).append( SEPARATOR );
				builder.append( "res" ).append( SEPARATOR ).append( name );
				name = builder.toString();
				effectPlayer.playSound( name );
			}
			if ( DebugLog.isDebugging() )
				DebugLog.debug( "MusicSkinManager", "KeyId = " + key + " , SoundName = " + name  );	
			
			if ( VolumeAdjustUtil.isVolumeZero( context ) && !warned ) 
			{
				warned = true;
				ToastUtils.showToastResId( context, R.string.system_no_voice_tip, false );
			}
		}	
	}
	

	/**
	 * Clears the theme data and releases both theme players so the next loadTheme starts fresh;
	 * customPlayer and customItems are left as they are.
	 */
	public synchronized void release()
	{
		if ( soundEffects != null )
		{
			soundEffects.clear();
			soundEffects = null;
		}
		if ( caidanItems != null )
		{
			caidanItems.clear();
			caidanItems = null;
		}
		if ( caidanNames != null )
		{
			caidanNames.clear();
			caidanNames = null;
		}
		if ( effectPlayer != null )
		{
			effectPlayer.release();
			effectPlayer = null;
		}
		if ( caidanPlayer != null )
		{
			caidanPlayer.release();
			caidanPlayer = null;
		}
		warned = false;
		initialized = true;
		soundIndex = 0;
	}

	/*--------------------------------------------------------------------------------------------*/
	/*---------------------------------------------------------*/
	/*---------           ISoundMaker                  --------*/
	/*---------------------------------------------------------*/
	/*--------------------------------------------------------------------------------------------*/
	@Override
	public final boolean playKeyDown( int keyCode, Bundle extra )
	{
		// Key sounds come through playSound by key id, so this path reports false.
		return false;
	}

	@Override
	public final void forcePlay( int volumn )
	{
		
	}

	@Override
	public final void updateRingerMode()
	{
		
	}

	@Override
	public final PluginSetup getSetupWindow( int container )
	{
		return null;
	}

	@Override
	public final void setPluginCallBack( PluginBaseCallBack callback )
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
	public final synchronized void playCaidan( String key )
	{
		// Needs an exact key, unlike getExistCaidan, which matches by substring; the key returned
		// by getExistCaidan fits here.
		if ( caidanItems != null
				&& caidanItems.size() > 0
				&& caidanItems.get( key ) != null )
		{
			StringBuilder builder = new StringBuilder();
			String name = caidanItems.get( key ).getFileName();
			builder.append( skinPath ).append( SEPARATOR );
			builder.append( "music" ).append( SEPARATOR );
			builder.append( "res" ).append( SEPARATOR ).append( name );
			String filePath = builder.toString();
			// The music-skin volume from config becomes both channel volumes.
			caidanPlayer.play( filePath, config.getMusicSkinVolume() );	
			if ( DebugLog.isDebugging() )
				DebugLog.debug( "MusicSkinManager", "CaidanKey = " + key + " , CaidanName = " + builder.toString()  );	
		}		
	}

	@Override
	public final synchronized String getExistCaidan( String key )
	{
		// Returns the first item key contained in the given text. HashMap order is unspecified, so
		// when several keys match, such as happy and birthday inside happybirthday, which one is
		// returned is not defined.
		if ( key != null && caidanItems != null && caidanItems.size() > 0 )
		{
			Set< String > keySet = caidanItems.keySet();
			Iterator< String > iterator = keySet.iterator();
			while ( iterator.hasNext() )
			{
				String itemKey = iterator.next();
				if ( key.contains( itemKey ) )
				{
					return itemKey;
				}
			}
		}
		return null;
	}

	@Override
	public final synchronized int getWholeCaidanNum()
	{
		// Counts the distinct file paths indexed by loadTheme, not items; keys that share a file
		// count once.
		if ( caidanNames != null && caidanNames.size() > 0 )
			return caidanNames.size();
		return 0;
	}
	
	/*------------------------------------------------------------------------------------------*/
	/*                                                                                          */
	/*--------  other======                                                                     */
	/*                                                                                          */
	/*------------------------------------------------------------------------------------------*/
	/**
	 * 设置音效路径
	 */
	public synchronized void setSkinPath( String path )
	{
		this.skinPath = path;
	}
	
	/**
	 * 设置Uption内容
	 */
	public final void setCustomItems( List< SoundEggItem > items )
	{
		// Assigned by reference and not synchronized, unlike the theme data.
		this.customItems = items;
	}
	
	/**
	 * 获取Uption内容
	 */
	public final List< SoundEggItem > getCustomItems()
	{
		return customItems;
	}
	

	@Override
	public final String getExistCustomCaidan( String fileName )
	{
		if ( fileName == null ) return null;
		
		if ( customItems != null )
		{
			//精确匹配
			int size = customItems.size();
			for ( int i = 0; i < size; i++ )
			{
				SoundEggItem item = customItems.get( i );
				if ( item.getFileName() != null && item.getKeywords() != null && item.getKeywords().length > 0
						&& item.getKeywords()[0] != null )
				{
					if ( fileName.equals( item.getKeywords()[0] ) )
						return "/sdcard/iFlyIme/skin/defaultmusic/res/" + item.getFileName();
				}
			}
			//模糊匹配	
			for ( int i = 0; i < size; i++ )
			{
				SoundEggItem item = customItems.get( i );
				if ( item.getFileName() != null && item.getKeywords() != null && item.getKeywords().length > 0
						&& item.getKeywords()[0] != null )
				{
					if ( fileName.contains( item.getKeywords()[0] ) )
						return "/sdcard/iFlyIme/skin/defaultmusic/res/" + item.getFileName();
				}
			}
				
		}	
		return null;
	}

	
	@Override
	public final void playCustomCaidan( String fileName )
	{	
		// Created on first use; fileName is passed on directly as a file path.
		if ( customPlayer == null )
		{
			customPlayer = new AudioPlayer( context );
		}
		customPlayer.play( fileName, config.getDefaultCaidanVolume() );	
	}

	@Override
	public synchronized boolean isContainThemeMusic()
	{
		// True when either kind of theme sound data is loaded.
		return ( soundEffects != null && soundEffects.size() > 0 )
				|| ( caidanItems != null && caidanItems.size() > 0 );
	}
	
}
