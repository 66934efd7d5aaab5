/*
 * Turns the 40 ms periodic notifications set up by PcmRecorder into readData calls, but leaves
 * reading to the polling thread while it runs; marker notifications are ignored.
 */
package com.iflytek.common.lib.audio;

import android.media.AudioRecord;

/* 录音位置监听器. */
final class RecordPositionListener implements
		AudioRecord.OnRecordPositionUpdateListener {

	final PcmRecorder owner;

	RecordPositionListener(PcmRecorder owner) {
		this.owner = owner;
	}

	@Override
	public final void onMarkerReached(AudioRecord mediaRecorder) {}

	@Override
	public final void onPeriodicNotification(AudioRecord mediaRecorder) {
		
		if (this.owner.audioRecord == null) {
			return;
		}
		if (this.owner.reading) {// 处于read线程运行中时，由read线程读取数据
			return;
		}
		
		synchronized (PcmRecorder.LOCK) {
			this.owner.readData();
		}
	}

}
