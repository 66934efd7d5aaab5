/*
 * Notified through PlayerCompletionListener when an AudioPlayer file finishes playing.
 */
package com.iflytek.inputmethod.sound.musicskin;

public interface PlaybackCallback {

	void onPlaybackCompleted();
	
}
