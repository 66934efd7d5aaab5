/*
 * Owns two SoundPools holding the same samples: one on the ring stream for the speaker and one on
 * the music stream for a wired headset. Playback runs on a dedicated HandlerThread. Every file is
 * loaded into both pools, and the speaker pool's id is also used on the headset pool, which relies
 * on both pools numbering loads the same way. Load completion from either pool is forwarded to the
 * SoundLoadListener.
 */
package com.iflytek.inputmethod.sound.musicskin;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.sound.interfaces.SoundLoadListener;

public final class SoundPoolPlayer implements SoundPool.OnLoadCompleteListener{

	private Context context;
	
	//普通扬声器模式
	SoundPool speakerPool;
	
	//耳机模式
	SoundPool headsetPool;
	
	private SoundLoadListener listener;
	
	private AudioManager audioManager;
		
	private HandlerThread playThread;
	
	private final Handler handler;
	
	InnerPreferences config;
	
	public SoundPoolPlayer( Context context, InnerPreferences config ) 
	{
		// At most 8 sounds play at once in each pool.
		final int MAX_STREAM = 8;
		
		this.context = context;
		this.config = config;
		
		int reCreateCount = 2;	//创建失败时的重试次数
		// Up to two attempts. Both pools are created in one try, so after a failure both are null,
		// and every method checks them before use.
		while ( reCreateCount > 0 )
		{
			try
			{
				speakerPool = new SoundPool( MAX_STREAM, AudioManager.STREAM_RING, 0 );
				headsetPool = new SoundPool( MAX_STREAM, AudioManager.STREAM_MUSIC, 0 );
				break;
			}
			catch ( Exception e )
			{
				speakerPool = null;
				headsetPool = null;
				reCreateCount--;
				continue;
			}
			catch ( Error error)
			{
				speakerPool = null;
				headsetPool = null;
				reCreateCount--;
				continue;
			}
		}

		if ( speakerPool != null )
			speakerPool.setOnLoadCompleteListener( this );
		if ( headsetPool != null )
			headsetPool.setOnLoadCompleteListener( this );
		
		// Play tasks run on this thread, not on the caller's.
		playThread = new HandlerThread( "SoundPlayThread" );
		playThread.start();
		handler = new Handler( playThread.getLooper() );	
	}
	
	/**
	 * Load Sound
	 */
	public final int loadSound( String fileName )
	{
		int soundID = -1;
		if ( speakerPool != null )
		    soundID = speakerPool.load( fileName, 1 );
		if ( headsetPool != null )
			headsetPool.load( fileName, 1 );
		return soundID;
	}
	
	public final void play( int soundId )
	{
		//初始化
		if ( audioManager == null )
		{
			try
			{
				audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
			}
			catch ( Exception e ){}
		}
		//播放
		if ( audioManager != null && ( !audioManager.isMusicActive() ||
				audioManager.isWiredHeadsetOn() ) )
		{
			handler.post( new PlaySoundTask( this, soundId ) );
		}
	}
	
	/**
	 * 耳机判断
	 */
	final boolean isHeadsetConnected()
	{
		boolean connected = false;
        if ( audioManager == null )
        {
        	try 
        	{
        		audioManager = ( AudioManager ) context 
        				.getSystemService( Context.AUDIO_SERVICE );
    		}
        	catch ( Exception e ){}
        }
		// Without an AudioManager this reports no headset, so the speaker pool is used.
		if (audioManager != null )
			connected = audioManager.isWiredHeadsetOn();
		return connected;
	}
	
	/**
	 * release Pool and Thread 
	 */
	public void release(){
		if ( speakerPool != null )
			speakerPool.release();
		if ( headsetPool != null )
			headsetPool.release();	
		// Once the looper has quit, later posts to handler are not run.
		if ( playThread != null )
			playThread.quit();
	}

	@Override
	public void onLoadComplete( SoundPool pool, int sampleId, int status ) {
		// Both pools report each load here, so the listener can get two statuses for one id, and
		// the later one overwrites the earlier in SoundEffectManager.
		if ( listener != null )
			listener.onSoundLoaded( sampleId, status );
	}
	
	/**
	 * set load listener
	 */
	public final void setListener( SoundLoadListener listener )
	{
		this.listener = listener;
	}
}
