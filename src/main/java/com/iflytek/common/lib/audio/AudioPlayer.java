/*
 * Wraps a streaming AudioTrack for 16 kHz mono 16-bit PCM on the music stream. The constructor
 * builds the track with the platform's minimum buffer size. play starts the track only if it
 * initialized and is not already playing, and release stops a playing track and frees it. A lock
 * serialises play and release, and once released the player does nothing further because track is
 * null.
 */
package com.iflytek.common.lib.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 音频播放器.
 */
public final class AudioPlayer {
	
	private AudioTrack track = null; 
	private int streamType = AudioManager.STREAM_MUSIC;
	private int sampleRate = 16000;
	private int bufferSize;
	private boolean stopped = false;
	
	private final byte[] lock = new byte[0];
	
	/**
	 * 构造器.
	 */
	public AudioPlayer() {
		this.streamType = AudioManager.STREAM_MUSIC;
		
		this.bufferSize = AudioTrack.getMinBufferSize(this.sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		
		synchronized (this.lock) {
			if (this.track != null) {
				this.release();
			}
			try {
				// If the platform rejects these parameters, track stays null and both play and
				// release become no-ops.
				this.track = new AudioTrack(this.streamType , this.sampleRate,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, this.bufferSize,
						AudioTrack.MODE_STREAM);
			} catch (IllegalArgumentException e) {}			
		}
	}

    /**
     * 释放内存.
     */
	public final void release() {
		synchronized (this.lock) {
			if (this.track != null) {	
				try {
                    if (this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        this.track.stop();
                    }
				} catch (IllegalStateException e) {}
				this.track.release();
				this.track = null;
			}
		}
	}
    
    /**
     * 播放.
     */
    public final void play() {
        
    	// An uninitialized track cannot be played, so the call returns without starting it.
    	if (this.track == null || this.track.getState() != AudioTrack.STATE_INITIALIZED) {
    	    return;
    	}
        
        this.stopped = false;

        synchronized (this.lock) {
            try {
                if(this.track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING && !this.stopped){
                	this.track.play();            	
                }
            } catch (IllegalStateException e) {}
        }
        
    }

}
