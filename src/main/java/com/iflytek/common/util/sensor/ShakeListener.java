package com.iflytek.common.util.sensor;

/**
 * 晃动回调接口
 * <p>
 * 实现方法是 shakeManager.setShakeListener(shakeListener);
 * 
 * @see ShakeManager#setShakeListener(ShakeListener)
 */
public interface ShakeListener {
	/**
	 * 晃动回调
	 */
	void onShake();
}
