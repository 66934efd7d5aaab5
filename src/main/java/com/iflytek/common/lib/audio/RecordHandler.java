/*
 * Carries out the recorder's start and release on the handler's looper thread. Message 0 resets
 * the per-session counters, creates, plays and releases a throwaway AudioPlayer, calls onStart,
 * and starts the AudioRecord. It then does one read right away and arms an 80 ms timer that starts
 * the polling thread unless a second successful read cancels it first. Message 1 cancels that
 * timer and releases the AudioRecord, nulling it so that the read thread and position listener
 * stop reading.
 */
package com.iflytek.common.lib.audio;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.lib.speech.msc.impl.MscLog;

import java.util.Timer;

/* 录音Handler. */
final class RecordHandler extends Handler {

	final PcmRecorder owner;

	RecordHandler(PcmRecorder owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {

			case 0: {
				this.owner.lastReadTime = 0L;
				this.owner.totalBytes = 0;
				this.owner.readCount = 0;
				this.owner.hasRealData = false;
				// AudioTrack预加载
				if(DebugLog.isEnabled()){
					DebugLog.log("PcmRecorder", "AudioPlayer create and release");	
				}
				this.owner.player = new AudioPlayer();
				this.owner.player.play();
				this.owner.player.release();
				if (this.owner.listener != null) {
					this.owner.listener.onStart();
				}
				
				if (DebugLog.isEnabled()) {			
					DebugLog.log("PcmRecorder", "startRecording really");
				}
				
				try {
					// A failure is only logged; the reads that follow then get no data and count
					// as silence until onStop.
					this.owner.audioRecord.startRecording();
				} catch (Exception e) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("PcmRecorder", "startRecording Exception", e);
                    }
					MscLog.appendEntry("startRecordingStateError Exception");
				}

                if (DebugLog.isEnabled()) {
					DebugLog.log("PcmRecorder", "startRecording readRecordData");
				}
				
				synchronized (PcmRecorder.LOCK) {
					this.owner.readData();
					this.owner.timer = new Timer();
					// reading is cleared before the timer is armed, so its scheduleRead call can
					// start the polling thread.
					this.owner.reading = false;
					this.owner.timerTask = new ReadTimerTask(this.owner);
					this.owner.timer.schedule(this.owner.timerTask, 80L);
				}

                if (DebugLog.isEnabled()) {
                    DebugLog.log("PcmRecorder", "startRecording success");
                }
                
				break;
			}

			case 1: {
				if (DebugLog.isEnabled()) {
					DebugLog.log("PcmRecorder", "release");			
				}
				
				synchronized (PcmRecorder.LOCK) {
					this.owner.cancelTimer();
					if (this.owner.audioRecord != null) {
						this.owner.audioRecord.release();
						this.owner.audioRecord = null;
					}
				}
				break;
			}
			
			default:

		}
	}

}
