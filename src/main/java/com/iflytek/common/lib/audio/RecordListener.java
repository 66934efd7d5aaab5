package com.iflytek.common.lib.audio;

/** {@link AudioDataListener} under the sound-egg recorder's names. */
public interface RecordListener extends AudioDataListener
{
	void onAudioData( byte[] buffer, int size );

	void onRecordStart();

	void onRecordEnd();

	@Override
	default void onStart()
	{
		onRecordStart();
	}

	@Override
	default void onData( byte[] buffer, int size )
	{
		onAudioData( buffer, size );
	}

	@Override
	default void onStop()
	{
		onRecordEnd();
	}
}
