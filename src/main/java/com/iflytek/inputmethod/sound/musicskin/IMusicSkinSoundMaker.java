package com.iflytek.inputmethod.sound.musicskin;

import com.iflytek.inputmethod.sound.interfaces.ISoundMaker;

/**
 * Adds per-key skin sounds and caidan playback, looked up by key or file name, to ISoundMaker.
 */
public interface IMusicSkinSoundMaker extends ISoundMaker
{
	/**
	 * Play sound what is decided by caidan
	 */
	public void playCaidan( String key );
	
	public void playCustomCaidan( String fileName );
	
	//判断是否存在这个key对应的音效效
	public String getExistCaidan( String key );
	
	public String getExistCustomCaidan(String keyname);
	
	//获取音效包中所有音效总数
	public int getWholeCaidanNum();
	
	//判断是否包含音乐音效
	public boolean isContainThemeMusic();
	
	//播放音乐音效
	public void playSound( int key );
}
