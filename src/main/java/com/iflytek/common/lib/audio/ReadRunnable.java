/*
 * Polls the recorder on a background task. While the AudioRecord exists and is recording, it reads
 * one chunk under the shared lock, sleeps 20 ms and checks again. If recording is not active when
 * it starts, it reports onStop at once. When it exits it clears reading, so a later gap can start
 * it again.
 */
package com.iflytek.common.lib.audio;

import android.media.AudioRecord;

/**
 * 读AudioRecord数据的Runnable.
 */
final class ReadRunnable implements Runnable {
	
    final PcmRecorder owner;

    ReadRunnable(PcmRecorder recorder) {
    	this.owner = recorder;
	}

	@Override
	public final void run() {
        
    	boolean started;
        synchronized (PcmRecorder.LOCK) {
            started = this.owner.audioRecord != null && this.owner.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;  
        }
        
        if (!started) {
        	this.owner.listener.onStop();
        }
        
        while(started) {
        	synchronized (PcmRecorder.LOCK) {
                this.owner.readData();
			}
        	
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {}
            
            synchronized (PcmRecorder.LOCK) {
                started = this.owner.audioRecord != null && this.owner.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
			}
        }
        
        this.owner.reading = false;
    }
}
