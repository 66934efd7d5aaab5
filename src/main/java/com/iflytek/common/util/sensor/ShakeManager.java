package com.iflytek.common.util.sensor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorEventListener;
import android.os.PowerManager;

import com.iflytek.common.util.log.DebugLog;

/**
 * 晃动管理类，维护内部的Sensor SensorEventListener等。
 * <p>
 * 使用方法：
 * <p>
 * shakeManager = new ShakeManager(context);
 * <p>
 * shakeManager.setShakeListener(shakeListener);
 * <p>
 * shakeManager.start();
 * <p>
 * ...
 * <p>
 * shakeManager.stop();
 * <p>
 * 
 * @see SensorEventListener
 */
public final class ShakeManager {
	private boolean registered;

	private ScreenReceiver screenReceiver;

	private IntentFilter screenFilter;

	/**
	 * 上下文
	 * 
	 * @see android.content.Context
	 */
	Context context;

	private SensorEventListener sensorListener = new ShakeSensorListener(this);

	/**
	 * 摇一摇回调
	 * 
	 * @see ShakeListener#onShake()
	 */
	ShakeListener shakeListener;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
	public ShakeManager(Context context) {
		this.context = context;
	}

	private SensorController sensorController;

	/**
	 * 采样控制类
	 * 
	 * @see ShakeDataHelper
	 */
	ShakeDataHelper dataHelper;

	/**
	 * 最后一次摇一摇的时间戳
	 * 
	 */
	long lastShakeTime;

	/**
	 * 设置回调
	 * 
	 * @param shakeListener 回调
	 * @see ShakeListener
	 */
	public final void setShakeListener(ShakeListener shakeListener) {
		this.shakeListener = shakeListener;
	}

	/**
	 * <ol>
	 * <li>注册屏幕状态监听器</li>
	 * <li>初始化传感器参数</li>
	 * <ol>
	 */
	public final void start() {
		// Nothing is registered while the screen is off. The caller must call start again later,
		// because the receiver only listens for screen off.
		if (isScreenOff(context)) {// screen off
			DebugLog.debug("ShakeManager", "screen off, donot start sensor service for shake");
			return;
		}

		/*
		 * register screen listener
		 */
		if (screenReceiver == null) {
			screenReceiver = new ScreenReceiver(this);
			screenFilter = new IntentFilter();
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		}
		// The flag keeps the receiver from being registered twice across repeated start calls.
		if (registered == false && screenReceiver != null) {
			registered = true;
			context.registerReceiver(screenReceiver, screenFilter);
		}

		// start sensor monitor
		if (dataHelper == null) {
			// The helper and controller are created together on the first start and reused
			// afterwards. stop only resets them.
			dataHelper = new ShakeDataHelper();
			sensorController = new SensorController(context);
		}
		// The controller unregisters any previous listener first, so repeated starts do not stack
		// registrations.
		sensorController.start(sensorListener);
	}

	/**
	 * 停止：
	 * <ul>
	 * <li>停止传感器
	 * <li>重置采样器
	 * <li>注销屏幕监听
	 * </ul>
	 * 
	 * @see #start()
	 */
	public final void stop() {
		if (sensorController != null) {
			sensorController.stop();
		}
		if (dataHelper != null) {
			dataHelper.reset();
		}
		if (registered && screenReceiver != null) {
			// The flag is cleared before unregistering, so a failed unregister is not retried.
			registered = false;
			try {
				context.unregisterReceiver(screenReceiver);
			} catch (IllegalArgumentException iae) {
				// receiver not registered, ignore
			}
		}
	}

	/**
	 * 判断屏幕是否关闭
	 * 
	 * @return 屏幕关闭时返回true
	 */
	private static boolean isScreenOff(Context context) {
		// Any failure, such as a missing PowerManager, is treated as screen on.
		boolean bScreenOff = false;
		try {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (!powerManager.isScreenOn()) {
				bScreenOff = true;
			}
		} catch (Exception e) {
		}

		return bScreenOff;
	}

}
