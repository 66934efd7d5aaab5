/*
 * Callback that receives a SoundPool sample id together with its load status code.
 */
package com.iflytek.inputmethod.sound.interfaces;

public interface SoundLoadListener {
	/**
	 * SoundPool Load Complete
	 */
	public void onSoundLoaded( int soundID, int state );
}
