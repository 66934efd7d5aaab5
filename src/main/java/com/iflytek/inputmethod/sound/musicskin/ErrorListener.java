/*
 * Handles MediaPlayer errors for an AudioPlayer by marking it stopped and releasing it; returning
 * true marks the error as handled, so the completion listener is not called afterwards.
 */
package com.iflytek.inputmethod.sound.musicskin;

import android.media.MediaPlayer;

import com.iflytek.common.util.log.DebugLog;

final class ErrorListener implements MediaPlayer.OnErrorListener{
	final AudioPlayer player;

	ErrorListener( AudioPlayer player )
	{
		this.player = player;
	}
	
	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
	 */
	@Override
	public boolean onError( MediaPlayer mp, int what, int extra )
	{
		if ( player.callback != null )
		{
			DebugLog.debug( "AudioPlayer", "MediaPlayer | onError = "
					+ what );
		}
		player.playing = false;
		player.release();
		return true;
	}
}
