package com.iflytek.common.util.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.iflytek.common.util.log.DebugLog;

/**
 * 这个类提供了类似于sensor的操作。
 * 
 * 包括sensor的开关操作。
 */
public final class SensorController {
	private Context context;

	private SensorManager sensorManager;

	/**
	 * @see SensorManager
	 */
	private SensorEventListener listener = null;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 * @see Context
	 */
	public SensorController(Context context) {
		this.context = context;
	}

	/**
	 * 开启传感器
	 * 
	 * @param sensorListener 传感器的回调
	 * @return <ul>
	 *         <li> true 开启传感器成功
	 *         <li> false 开启传感器失败
	 *         </ul>
	 * @see SensorEventListener
	 */
	public final boolean start(SensorEventListener sensorListener) {
		// A null listener fails before any state changes.
		if (null == sensorListener)
			return false;
		// save sensor listener
		this.listener = sensorListener;

		// stop first
		if (null != sensorManager) {
			// Unregisters the previous listener so only one registration is active at a time.
			stop();
		}

		// get sensor service
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (null == sensorManager) {
			return false;
		}

		// get sensor object
		Sensor aclrtrSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (aclrtrSensor == null) {
			return false;
		}

		// register listener
		try {
			// Registers for the accelerometer only, at the SENSOR_DELAY_GAME rate.
			sensorManager.registerListener(this.listener, aclrtrSensor, SensorManager.SENSOR_DELAY_GAME);
			if (DebugLog.isDebugEnabled())
				DebugLog.debug("SensorControler", " start sensor OK");
			return true;
		} catch (Exception e) {
			if (DebugLog.isDebugEnabled())
				DebugLog.warn("SensorControler", "registerListener ACCELEROMETER error", e);
		}
		// Cleared on failure so that stop has nothing to unregister.
		sensorManager = null;
		return false;
	}

	/**
	 * 停止传感器。
	 * 
	 * @see SensorEventListener
	 */
	public final void stop() {
		// cancel sensor listener
		if (sensorManager != null) {
			try {
				// Removes the listener from every sensor it was registered for.
				sensorManager.unregisterListener(listener);
				if (DebugLog.isDebugEnabled())
					DebugLog.error("SensorControler", " stop sensor OK");
			} catch (Exception e) {
				if (DebugLog.isDebugEnabled())
					DebugLog.error("SensorControler", "stop error", e);
			}
			// Nulled even when unregistering threw, so the next start fetches the manager again.
			sensorManager = null;
		}
	}
}
