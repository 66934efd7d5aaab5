package com.iflytek.common.lib.audio;

/** The recorder as the speech input sees it (see {@link PcmRecorder}). */
public interface PcmCache
{
	boolean startRecording();

	void stopRecording();

	void release();
}
