package com.iflytek.common.lib.audio;

/** The recorder as the sound-egg recorder sees it (see {@link PcmRecorder}). */
public interface AudioDataMonitor
{
	boolean start();

	void stop();

	void release();
}
