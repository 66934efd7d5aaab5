package com.iflytek.inputmethod.servicemanager;

/**
 * 连接监听 <br>
 * 
 */
public interface ConnectionListener {
	/**
	 * 按连接成功回调
	 */
	void onConnected();

	/**
	 * 按连接断开回调
	 */
	void onDisconnected();
}
