/*
 * Records voice from an audio source's callbacks and passes the data to a worker handler running
 * on its own thread. Status goes to the listener through a handler on the constructing thread's
 * looper. startRecording queues the start and a delayed message 5, and audio callbacks queue data
 * chunks. reset marks the recorder stopped and drops pending worker messages.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.iflytek.common.lib.audio.WavFileWriter;
import com.iflytek.common.lib.audio.AudioDataMonitor;
import com.iflytek.common.lib.audio.RecordListener;
import com.iflytek.vad.Vad2;

import java.util.ArrayList;

/**
 * 用于手机录音
 */
public final class VoiceRecorder implements RecordListener {

	VoiceRecordListener listener;

	private Context context;

	boolean stopped;

	WavFileWriter vadCallback;

	AudioDataMonitor dataListener;

	private VoiceWorkerHandler workerHandler;

	/** 存放音频数据的链表 **/
	ArrayList<byte[]> audioBuffers;

	private HandlerThread handlerThread;

	String savePath;

	long lastDataTime;

	/** 采样率 16K */
	int sampleRate = 16000;

	boolean enabled = true;

	/**
	 * UI handler
	 */
	Handler uiHandler = new RecorderHandler(this);

	/**
	 * 录音类构造函数
	 * 
	 * @param context
	 */
	public VoiceRecorder(Context context, VoiceRecordListener listener) {
		this.context = context;
		this.listener = listener;

		// getLooper returns null unless the thread has been started, so start must come before the
		// worker handler is built.
		handlerThread = new HandlerThread("Caidan Handler Thread",
				android.os.Process.THREAD_PRIORITY_DEFAULT);
		handlerThread.start();
		workerHandler = new VoiceWorkerHandler(this, handlerThread.getLooper());
	}

	/**
	 * 开始录音
	 */
	public void startRecording() {
		// Nothing happens while enabled is false. The VAD library is initialized lazily, only if
		// it is not already.
		if (enabled) {
			if (!Vad2.isInitialized()) {
				Vad2.initialize(context);
			}
			sampleRate = 16000;
			// Pending worker messages are cleared so a previous session's work cannot run after
			// the new start message, which is sent 10 ms later.
			workerHandler.clearMessages();
			workerHandler.sendMessageDelayed(workerHandler
					.obtainMessage(1), 10);

			// 超时消息由工作线程处理
			workerHandler.removeMessages(5);
			// The message is obtained from uiHandler but retargeted to workerHandler when sent, so
			// the worker handles message 5 after 2000 ms. Removing earlier copies first keeps only
			// one pending.
			workerHandler.sendMessageDelayed(uiHandler
					.obtainMessage(5),
					2000L);
		}
	}

	/**
	 * 停止录音
	 */

	public void cancelRecording() {
		workerHandler.sendMessage(workerHandler
				.obtainMessage(3));
	}

	@Override
	public void onAudioData(byte[] bt, int bt_len) {
		// Chunks are handled only while enabled is false, and each chunk cancels the pending
		// message 5.
		if (!enabled) {
			workerHandler.removeMessages(5);
			// Copying just the first bt_len bytes gives the worker an exact-length buffer that
			// later writes into bt cannot change.
			byte[] data = new byte[bt_len];
			System.arraycopy(bt, 0, data, 0, bt_len);

			// If more than 5000 ms have passed since lastDataTime, message 3 is sent instead of
			// the chunk. lastDataTime is not updated in this class.
			if (SystemClock.elapsedRealtime() - lastDataTime > 5000L) {
				workerHandler.sendMessage(workerHandler
						.obtainMessage(3));

			} else {
				workerHandler.sendMessage(workerHandler.obtainMessage(
						2, data));

			}
		}

	}

	@Override
	public void onRecordStart() {
		uiHandler.sendEmptyMessage(6);
	}

	@Override
	public void onRecordEnd() {
		// Pending worker messages are cleared before message 4, so no queued chunk is processed
		// after the end message.
		workerHandler.clearMessages();
		workerHandler.sendMessage(workerHandler
				.obtainMessage(4));
	}

	/**
	 * 清除录音
	 */
	public void reset() {
		// Setting stopped makes RecorderHandler drop every later status message. The worker then
		// gets message 5, and queued messages 1 to 4 are removed.
		stopped = true;
		if (audioBuffers != null)
			audioBuffers.clear();
		if (workerHandler != null) {
			workerHandler
					.sendEmptyMessage(5);
			workerHandler.removeMessages(1);
			workerHandler.removeMessages(2);
			workerHandler.removeMessages(3);
			workerHandler.removeMessages(4);
		}

	}

}
