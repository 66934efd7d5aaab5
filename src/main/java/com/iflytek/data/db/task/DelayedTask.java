package com.iflytek.data.db.task;

import android.os.Handler;

import java.util.concurrent.FutureTask;

/**
 * 延迟任务放执行类
 */
public final class DelayedTask {

	/**
	 * 延迟时间
	 */
	private long delayMillis;

	/**
	 * 延迟任务
	 */
	private FutureTask<Boolean> task;

	/**
	 * 延迟任务的原始任务
	 */
	private OpenTask openTask;
	
	/**
	 * 重置回调
	 */
	private ResetTask callback;

	/**
	 * handler
	 */
	private Handler handler;
	
	/**
	 * contruction
	 * @param delay 多久后执行本任务
	 * @param task 本方法执行的任务
	 * @param callback 本方法执行的回调
	 */
	public DelayedTask(long delay, OpenTask task, ResetTask callback) {
		handler = new DatabaseHandler();
		delayMillis = delay;
		this.openTask = task;
		this.task = new FutureTask<Boolean>(task);
		this.callback = callback;
	}

	/**
	 * 执行任务
	 * @param task
	 */
	public final void post(FutureTask<?> task) {
		handler.post(task);
		// Each post cancels the pending delayed task and reposts it, so it runs delayMillis after
		// the latest post. With zero or negative delay it is never scheduled.
		if (delayMillis > 0) {
			handler.removeCallbacks(this.task);
			this.task = new FutureTask<Boolean>(openTask);
			handler.postDelayed(this.task, delayMillis);
		}
	}
}
