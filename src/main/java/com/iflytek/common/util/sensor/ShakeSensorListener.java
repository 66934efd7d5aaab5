/*
 * Feeds accelerometer events to the ShakeManager's ShakeDataHelper; on a detected shake it records
 * the time, calls the ShakeListener and vibrates once with the default pulse.
 */
package com.iflytek.common.util.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.iflytek.common.util.device.VibratorUtil;
import com.iflytek.common.util.log.DebugLog;

/**
 * 传感器事件监听器
 * 
 */
final class ShakeSensorListener implements SensorEventListener {

	private final ShakeManager shakeManager;

	ShakeSensorListener(ShakeManager shakeManager) {
		this.shakeManager = shakeManager;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}

	public final void onSensorChanged(SensorEvent event) {
		if (event == null) {
			return;
		}

		// 阻止上次晃动后5秒内的晃动识别
		long curTime = System.currentTimeMillis();
		long interval = curTime - this.shakeManager.lastShakeTime;
		// Events within 5000 ms of the last shake never reach the detector; lastShakeTime starts
		// at 0, so the first events pass, and a negative interval from a clock set back also
		// passes. A shake at 10,000 ms and an event at 13,000 ms give 3000, so that event is
		// ignored.
		if (interval >= 0 && interval < 5000) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug("ShakeManager", "onSensorChanged()| do nothing in interval " + interval);
			}
			return;
		}
		try {
			if (this.shakeManager.dataHelper != null) {
				boolean shakeOK = this.shakeManager.dataHelper.detectShake(event);
				// 如果有晃动命令发生
				if (shakeOK) {
					this.shakeManager.lastShakeTime = curTime;

					if (DebugLog.isDebugEnabled()) {
						DebugLog.debug("ShakeManager", "onSensorChanged() ok");
					}

					if (this.shakeManager.shakeListener != null) {
						this.shakeManager.shakeListener.onShake();
					}

					// 触发一次震动
					VibratorUtil.vibrate(this.shakeManager.context, -1);

				}
			}
		} catch (Exception e) {
			DebugLog.error("ShakeManager", "onSensorChanged() error!", e);
		}
	}
}
