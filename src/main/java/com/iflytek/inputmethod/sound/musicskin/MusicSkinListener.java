/*
 * Receives the music-skin sound maker when a music skin is set or unset.
 */
package com.iflytek.inputmethod.sound.musicskin;

public interface MusicSkinListener {
	public void onMusicSkinSet( IMusicSkinSoundMaker maker );
	public void onMusicSkinUnset( IMusicSkinSoundMaker maker );
}
