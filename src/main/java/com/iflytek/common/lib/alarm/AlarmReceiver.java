/*
 * Receives alarm broadcasts for an AlarmScheduler. While the scheduler is registered, it takes the
 * scheduler's lock, drops the pending alarm for the received action and then passes the action to
 * the scheduler's listener.
 */
package com.iflytek.common.lib.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.common.util.log.DebugLog;

/* 闹钟广播接收器. */
final class AlarmReceiver extends BroadcastReceiver {

	final AlarmScheduler mAlarmScheduler;

	AlarmReceiver(AlarmScheduler scheduler) {
		super();
		this.mAlarmScheduler = scheduler;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (this.mAlarmScheduler.registered) {
			synchronized (this.mAlarmScheduler.lock) {
				String action = intent.getAction();
				if (DebugLog.isEnabled()) {
					DebugLog.log(AlarmScheduler.TAG, "action = " + action);
				}
				
				// Cancelling before the callback means isScheduled(action) is already false inside
				// onAlarm, so the listener can schedule the same action again; the lock is
				// reentrant, so this does not block.
				this.mAlarmScheduler.cancel(action);
				
				if (this.mAlarmScheduler.listener != null) {
					this.mAlarmScheduler.listener.onAlarm(action);
				}
			}
		}
	}

}
