package com.iflytek.common.lib.alarm;

/**
 * 闹钟监听器.
 */
public interface AlarmListener {
	/**
	 * 时钟结束时回调.
	 * <p>注意：{@link AlarmScheduler#cancel(String)}将在该方法之前调用。
	 * <p>因此，若要处理完所有pending intent才能进行其它操作时，可针对某个action针对性地调用{@link AlarmScheduler#isScheduled(String)}
	 * @param action 广播Action
	 */
	void onAlarm(String action);
}
