/*
 * Plays single audio files through one MediaPlayer, using the music stream when a wired headset is
 * on and the ring stream otherwise. Each call to play resets the player and prepares it
 * synchronously on the calling thread, so the new file replaces whatever was loaded before.
 * Completion is forwarded to an optional PlaybackCallback through PlayerCompletionListener.
 */
package com.iflytek.inputmethod.sound.musicskin;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.iflytek.common.util.log.DebugLog;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioPlayer
{
	private static Context context;
	
	private MediaPlayer mediaPlayer;

	/**
	 * Package-private so that the listener classes can read the callback and clear playing.
	 */
	PlaybackCallback callback;

	boolean playing = false;

	MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);

	MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

	MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	
	public AudioPlayer( Context context )
	{
		this.context = context;
		this.mediaPlayer = new MediaPlayer();
	}

	public final void setCallback( PlaybackCallback callback )
	{
		this.callback = callback;
	}

	private synchronized void stopPlayback()
	{
		try
		{
			mediaPlayer.stop();
		}
		catch ( Exception e )
		{
			DebugLog.debug( "AudioPlayer", "stop error" );
		}
		playing = false;
	}

	public final synchronized void release()
	{
		// Stops before releasing. A released MediaPlayer cannot be used again, so owners drop the
		// whole AudioPlayer afterwards.
		stopPlayback();
		mediaPlayer.release();
	}

	public final synchronized void pause()
	{
		if ( mediaPlayer.isPlaying() )
		{
			mediaPlayer.pause();
		}
	}

	public final boolean isPlaying()
	{
		boolean playing = false;
		try
		{
			// isPlaying throws on a released or errored player; in that case this reports false.
			playing = mediaPlayer.isPlaying();
		}
		catch ( Exception e )
		{
		}
		return playing;
	}

	public final void play( String caidanName, float speed )
	{
		// A null path does nothing.
		if ( caidanName == null || mediaPlayer == null )
			return;

		FileInputStream fios = null;
		try
		{
			fios = new FileInputStream( caidanName );
			FileDescriptor fd = fios.getFD();
			mediaPlayer.reset();
			mediaPlayer.setDataSource( fd );
			AudioManager audioManager =
					(AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
			// The stream is chosen on every call, so connecting a headset between plays takes
			// effect with the next file.
			int streamType = audioManager.isWiredHeadsetOn() ? AudioManager.STREAM_MUSIC
					: AudioManager.STREAM_RING;
			mediaPlayer.setAudioStreamType( streamType );
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener( completionListener );
			if ( mediaPlayer.isPlaying() )
			{
				return;
			}
			// The speed argument becomes both channel volumes; callers pass a volume setting here.
			mediaPlayer.setVolume( speed, speed );
			mediaPlayer.start();
		}
		catch ( Exception ex )
		{

		}
		finally
		{
			// The stream is closed on every path, including when setDataSource or prepare throws;
			// any such failure is dropped silently and nothing plays.
			if ( fios != null )
			{
				try
				{
					fios.close();
				}
				catch ( IOException e )
				{
				}
			}
		}
	}

}
