/*
 * Forwards MediaPlayer completion for an AudioPlayer to its PlaybackCallback after logging; when
 * no callback is set, completion is only logged.
 */
package com.iflytek.inputmethod.sound.musicskin;

import android.media.MediaPlayer;

import com.iflytek.common.util.log.DebugLog;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener{
	final AudioPlayer player;

	PlayerCompletionListener( AudioPlayer player )
	{
		this.player = player;
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion( MediaPlayer mp )
	{
		DebugLog.debug( "AudioPlayer", "MediaPlayer | onCompletion" );
		// The callback is read at completion time, so one set after play started still receives
		// the event.
		if ( player.callback != null )
			player.callback.onPlaybackCompleted();
	}
}
