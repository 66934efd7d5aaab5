/*
 * Queued by Aitalk53Accessor.startAsrService; marks the accessor's asrStarted and then starts the
 * engine's ASR service.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

import com.iflytek.aitalk.Aitalk5_3;

final class AsrStartTask implements Runnable {
	final Aitalk53Accessor accessor;

	AsrStartTask(Aitalk53Accessor accessor) {
		super();
		this.accessor = accessor;
	}

	@Override
	public final void run() {
		accessor.asrStarted = true;
		Aitalk5_3.startAsrService();
	}
}
