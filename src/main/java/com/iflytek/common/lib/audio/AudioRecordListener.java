package com.iflytek.common.lib.audio;

/** {@link AudioDataListener} under the speech input's names; a stop without data is an audio error. */
public interface AudioRecordListener extends AudioDataListener
{
	void writeAudio( byte[] buffer, int size );

	void onSpeechStart();

	void onAudioError();

	@Override
	default void onStart()
	{
		onSpeechStart();
	}

	@Override
	default void onData( byte[] buffer, int size )
	{
		writeAudio( buffer, size );
	}

	@Override
	default void onStop()
	{
		onAudioError();
	}
}
