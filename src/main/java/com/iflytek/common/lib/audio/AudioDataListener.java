package com.iflytek.common.lib.audio;

/**
 * 音频数据监听器.
 */
public interface AudioDataListener {
	/** 开始提供音频数据时触发回调. */
	void onStart();
	/**
	 * 音频数据回调.
	 * @param buffer 音频buffer
	 * @param size 音频大小
	 */
	void onData(byte[] buffer, int size);
	/** 停止提供音频数据时的回调. */
	void onStop();
}
