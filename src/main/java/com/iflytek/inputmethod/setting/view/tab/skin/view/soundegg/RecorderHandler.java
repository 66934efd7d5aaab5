/*
 * Turns recorder status messages into listener calls: 6 calls onStart, 8 calls onUpdate and 7
 * calls onSubmit. The last two pass the recorder's save path.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.os.Handler;
import android.os.Message;

final class RecorderHandler extends Handler {

	final VoiceRecorder recorder;

	RecorderHandler(VoiceRecorder recorder) {
		super();
		this.recorder = recorder;
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {

		// Once reset has set stopped to true, every later message is dropped, including ones
		// already queued.
		if (!recorder.stopped) {
			switch (msg.what) {
			case 6:
				if (recorder.listener != null) {
					recorder.listener.onStart();
				}

				break;

			case 8:
				if (recorder.listener != null) {
					recorder.listener.onUpdate(recorder.savePath);
				}
				break;

			case 7:

				if (recorder.listener != null) {
					recorder.listener.onSubmit(recorder.savePath);
				}
				break;
			default:
				break;
			}

		}
	}
}
