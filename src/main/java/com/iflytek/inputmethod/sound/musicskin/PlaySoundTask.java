/*
 * Runs one SoundPool playback on the player's handler thread, reading the music-skin volume at
 * play time and using the headset pool when a wired headset is on, otherwise the speaker pool.
 */
package com.iflytek.inputmethod.sound.musicskin;

final class PlaySoundTask implements Runnable
{
	final SoundPoolPlayer player;
	final int soundId;
	
	PlaySoundTask( SoundPoolPlayer player, int soundId )
	{
		this.player = player;
		this.soundId = soundId;
	}
	
	@Override
	public void run()
	{
		float volum = player.config.getMusicSkinVolume();
		if ( player.isHeadsetConnected() && player.headsetPool != null )
		{
			player.headsetPool.play( soundId, volum, volum, 0, 0, 1.0f );
		}
		else if ( !player.isHeadsetConnected() && player.speakerPool != null )
		{
			player.speakerPool.play( soundId, volum, volum, 0, 0, 1.0f );
		}
	}
}
