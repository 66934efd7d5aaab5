/*
 * Logs the MediaPlayer prepared event for an AudioPlayer and changes no state; AudioPlayer.play
 * prepares synchronously and starts playback itself.
 */
package com.iflytek.inputmethod.sound.musicskin;

import android.media.MediaPlayer;

import com.iflytek.common.util.log.DebugLog;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayer player;

	PreparedListener( AudioPlayer player )
	{
		this.player = player;
	}
	
	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
	 */
	@Override
	public void onPrepared( MediaPlayer mp )
	{
		DebugLog.debug( "AudioPlayer", "MediaPlayer | onPrepared" );
	}
	
}
