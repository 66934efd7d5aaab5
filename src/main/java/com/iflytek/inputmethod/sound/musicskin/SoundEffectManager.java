/*
 * Maps sound file paths to SoundPool ids and plays a file only after its load has succeeded.
 * loadSounds has SoundPoolPlayer load each file and records the returned id by path.
 * SoundPoolPlayer reports completion through onSoundLoaded, which stores each id's status, and
 * playSound checks that status before playing.
 */
package com.iflytek.inputmethod.sound.musicskin;

import android.content.Context;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.sound.interfaces.SoundLoadListener;

import java.util.HashMap;

public final class SoundEffectManager implements SoundLoadListener{

	private Context context;
	
    //Directory or filename to id map of sound resources
	private HashMap< String, Integer > soundIds;
	
	//Id to loaded state map of sound resources
	private SparseIntArray loadedIds;
	
	private SoundPoolPlayer soundPoolPlayer;
	
	public SoundEffectManager( Context context, InnerPreferences config )
	{
		this.context = context;
		this.soundPoolPlayer = new SoundPoolPlayer( this.context, config );
		this.soundPoolPlayer.setListener( this );
		if ( soundIds == null )
			soundIds = new HashMap< String, Integer >();
		if ( loadedIds == null )
			loadedIds = new SparseIntArray();
	}
	
	/**
	 * Load Sounds
	 */
	public final void loadSounds( String[] fileNames )
	{
		if ( soundPoolPlayer != null && fileNames != null && fileNames.length > 0 )
		{
			final int size = fileNames.length;
			for( int i = 0; i < size; i++ )
			{
				int soundId = soundPoolPlayer.loadSound( fileNames[i] );
				// An id of -1 is stored when no speaker pool exists, and playSound skips it.
				soundIds.put( fileNames[i], soundId );
			}
		}
	}
	
	/**
	 * Play sound by filename;
	 */
	public final void playSound( String soundName )
	{
		if ( soundName != null && soundIds != null && soundIds.size() > 0 )
		{
			Integer value = soundIds.get( soundName );
			int soundID = -1;
			if ( value != null )
				soundID = value;
			// Status 0 means the load succeeded; ids with no status yet read as -1 and are
			// skipped, so a key pressed before loading finishes is silent.
			if ( soundID != -1 && loadedIds != null &&
					loadedIds.get( soundID, -1 ) == 0 && soundPoolPlayer != null )
					soundPoolPlayer.play( soundID );
		}
	}

	@Override
	public void onSoundLoaded( int soundID, int state ) {

		if ( loadedIds != null )
		{
			loadedIds.put( soundID, state );
		}
	}
	
	/**
	 * release
	 */
	public final void release()
	{
		if ( soundIds != null )
			soundIds.clear();
		if ( loadedIds != null )
			loadedIds.clear();
		// After this the pools and the play thread are gone, so the manager is not reused;
		// MusicSkinManager drops it.
		if ( soundPoolPlayer != null )
			soundPoolPlayer.release();
	}
}
