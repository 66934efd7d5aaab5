/*
 * Schedules one-shot wake-up alarms keyed by broadcast action and delivers them to a single
 * listener. Actions go into an intent filter through addAction, then register attaches an
 * AlarmReceiver for them. Only after that does schedule create one broadcast PendingIntent per
 * action, kept in a map so that cancel, cancelAll and unregister can withdraw it from
 * AlarmManager. The receiver and the public methods share lock, which guards that map, while the
 * registered flag gates both filter changes and scheduling. Two static helpers test whether a time
 * span has been exceeded.
 */
package com.iflytek.common.lib.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.TreeMap;

/**
 * 闹钟管理器.
 */
public class AlarmScheduler {
	
	final static String TAG = AlarmScheduler.class.getSimpleName();
	
	private Context context;
	private AlarmReceiver receiver;
	AlarmListener listener;
	
	/**锁*/
	byte[] lock = new byte[0];
	/**
	 * Read without the lock by addAction, schedule and the receiver; volatile so a change made on
	 * one thread is visible on the others.
	 */
	volatile boolean registered;
	private IntentFilter filter;
	private AlarmManager alarmManager;
	/**pending list*/
	private TreeMap<String, PendingIntent> pendingIntents;

	/**
	 * 构造器.
	 * @param listener 监听器
	 */
	public AlarmScheduler(Context context, AlarmListener listener) {
		
		this.context = context;
		this.listener = listener;
		
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.pendingIntents = new TreeMap<String, PendingIntent>();
		this.filter = new IntentFilter();
	}

	/**
	 * 新增一个广播Action.
	 * <p>若已调用{@link #register()}，则不能再调用该方法。
	 * @param action 广播Action
	 * @return true - 添加成功<br/>false - 添加失败，已注册
	 */
	public final boolean addAction(String action) {
		if (this.registered) {
			return false;
		}
		this.filter.addAction(action);
		return true;
	}
	
	/**
	 * 注册闹钟广播.
	 * <p>若已注册，则本次调用无效；若未注册，则注册闹钟广播。
	 */
	public final void register() {
		
		if (!this.registered) {
			if (this.receiver == null) {
				this.receiver = new AlarmReceiver(this);
			}
			
			try {
				// On API 33 and above the receiver is registered as not exported, so broadcasts
				// from other apps are not delivered to it.
				if (Build.VERSION.SDK_INT >= 33) {
					this.context.registerReceiver(this.receiver, this.filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					this.context.registerReceiver(this.receiver, this.filter);
				}
			} catch (Exception e) {}
			
			this.registered = true;
		}
	}
	
	/**
	 * 取消闹钟广播.
	 * <p>若未注册，则本次调用无效；若已注册，则取消所有的闹钟广播。
	 */
	public final void unregister() {
		
		if (this.registered) {
			try {
				this.context.unregisterReceiver(this.receiver);
			} catch (Exception e) {}
			
			// With the receiver gone no alarm can reach the listener, so every remembered
			// PendingIntent is also cancelled in AlarmManager and the map is emptied.
			synchronized (this.lock) {
				// 取消所有pending intent
				if (!this.pendingIntents.isEmpty()) {
					for (String action : this.pendingIntents.keySet()) {
						if (action != null) {
							PendingIntent pi = this.pendingIntents.get(action);
							if (pi != null) {
								this.alarmManager.cancel(pi);
							}
						}
					}
					this.pendingIntents.clear();
				}
			}
			
			this.registered = false;
		}
	}

	/**
	 * 是否已经添加闹钟.
	 * @param action 广播Action
	 * @return true - 已经添加<br/>false - 未添加
	 */
	public final boolean isScheduled(String action) {
		boolean contains = false;
		synchronized (this.lock) {
			contains = this.pendingIntents.containsKey(action);
		}
		return contains;
	}
	
	/**
	 * 添加闹钟.
	 * <p>注意：1、在{@link #register()}之后才允许添加闹钟；
	 * <p>2、请勿重复添加针对同一action的闹钟广播；
	 * @param action 广播Action，应保持全局唯一
	 * @param triggerTimeMillis 闹钟触发时间（从1970开始算起）
	 */
	public final void schedule(String action, long triggerTimeMillis) {
		if (!this.registered) {
			return;
		}
		
		synchronized (this.lock) {
			try {
				// isScheduled takes the same lock again, which Java monitors allow. A second
				// schedule for an action that is still pending is ignored and keeps the first
				// trigger time.
				if (!this.isScheduled(action)) {
					Intent intent = new Intent(action);
					// Every alarm uses request code 0, but intents with different actions do not
					// match, so each action gets its own PendingIntent; FLAG_IMMUTABLE is added
					// from API 23.
					PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
					this.pendingIntents.put(action, pi);
					// RTC_WAKEUP takes wall-clock milliseconds since 1970 and wakes the device
					// when the alarm fires.
					this.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTimeMillis, pi);
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * 取消闹钟.
	 * <p>注意：{@code this.pendingIntents}一直维护有闹钟广播才能保证数据的正确性。
	 * @param action 广播Action
	 */
	public final void cancel(String action) {
		synchronized (this.lock) {
			// Unknown actions are ignored; removing the entry is what makes isScheduled report
			// false afterwards.
			if (!this.pendingIntents.isEmpty() && this.pendingIntents.containsKey(action)) {
				this.alarmManager.cancel(this.pendingIntents.get(action));
				this.pendingIntents.remove(action);
			}
		}
	}

	/**
	 * Cancels every pending alarm; the receiver stays registered.
	 */
	public final void cancelAll() {
		synchronized (this.lock) {
			for (PendingIntent pi : this.pendingIntents.values()) {
				this.alarmManager.cancel(pi);
			}
			this.pendingIntents.clear();
		}
	}

	/**
	 * 判断是否超过指定时间段{@code elapsedMillis}毫秒.
	 * @param startMillis 起始时间，从1970开始计算
	 * @param elapsedMillis 时间段，毫秒数
	 * @return true - 超过或异常<br/>false - 未超过
	 */
	public static boolean hasElapsed(long startMillis, long elapsedMillis) {
		return isElapsed(startMillis, System.currentTimeMillis(), elapsedMillis);
	}

	/**
	 * 判断{@code endMillis}是否超过{@code startMillis}最多{@code elapsedMillis}毫秒.
	 * @param startMillis 起始时间，从1970开始计算
	 * @param endMillis 终止时间，从1970开始计算
	 * @param elapsedMillis 时间段，毫秒数
	 * @return true - 超过或异常<br/>false - 未超过
	 */
	public static boolean isElapsed(long startMillis, long endMillis, long elapsedMillis) {
		// Example: start 1000 and elapsed 400 gives true for end 1500 (delta 500), false for end
		// 1400 (delta exactly 400), and true for end 900, because a negative delta from a clock
		// set back also counts as elapsed.
		long delta = endMillis - startMillis;
		if (delta > elapsedMillis || delta < 0) {
			return true;
		}
		return false;
	}
}
