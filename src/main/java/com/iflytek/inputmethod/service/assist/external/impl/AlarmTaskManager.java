/*
 * Wraps an AlarmScheduler that is set up with five named alarm actions and registered in the
 * constructor, and passes each fired alarm type to the AssistHandler given at construction.
 * Callers check and schedule tasks by the same action names, and the scheduler calls onAlarm back
 * on this object.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;

import com.iflytek.common.lib.alarm.AlarmListener;
import com.iflytek.common.lib.alarm.AlarmScheduler;
import com.iflytek.common.util.log.DebugLog;

/**
 * 定时任务管理器。
 */
public class AlarmTaskManager implements AlarmListener {

	private AlarmScheduler alarmTimer;

	private AssistHandler assistHandler;

	private static final String logTag = AlarmTaskManager.class.getSimpleName();

	public AlarmTaskManager(Context context, AssistHandler handler) {
		this.assistHandler = handler;

		alarmTimer = new AlarmScheduler(context, this);
		alarmTimer.addAction("BlcAlarmManager.getNotice");
		alarmTimer.addAction("BlcAlarmManager.getConfig");
		alarmTimer.addAction("BlcAlarmManager.wake_linxi");
		alarmTimer.addAction("BlcAlarmManager.permission_update");
		alarmTimer.addAction("BlcAlarmManager.clientinfo");

		// Registration happens only after all five action names have been added.
		alarmTimer.register();
	}

	/**
	 * 配置请求任务是否到点。
	 */
	public final boolean isConfigDue() {
		return isTaskDue("BlcAlarmManager.getConfig");
	}

	/**
	 * 任务是否到点。
	 */
	public final boolean isTaskDue(String task) {
		// The answer is the scheduler's isScheduled result for that action name.
		return alarmTimer.isScheduled(task);
	}

	/**
	 * 设定任务执行时间。
	 */
	public final void scheduleTask(String task, long execAt) {
		alarmTimer.schedule(task, execAt);
	}

	// -----------------------
	// AlarmProcessListener.
	@Override
	public final void onAlarm(String type) {

		if (DebugLog.isDebugging()) {
			DebugLog.d(logTag, "type = " + type);
		}

		// The type reaches the handler unchanged, so it matches the action names added in the
		// constructor.
		assistHandler.handleAlarm(type);
	}

}
