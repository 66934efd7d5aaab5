/*
 * Timer task that asks the recorder to start its polling read thread; RecordHandler arms it 80 ms
 * after start.
 */
package com.iflytek.common.lib.audio;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.lib.speech.msc.impl.MscLog;

import java.util.TimerTask;

final class ReadTimerTask extends TimerTask {

	final PcmRecorder owner;

	ReadTimerTask(PcmRecorder owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
	    DebugLog.log("PcmRecorder", "startReadTimer");
		MscLog.appendEntry("startReadTimer");
		this.owner.scheduleRead();
	}

}
