package com.iflytek.inputmethod.service.assist.remote;

/**
 * 挂起的结果
 * <p>
 * 线程：主线程
 */
final class PendingResult {
	/**
	 * 结果代码
	 */
	int resultCode;
	/**
	 * 结果字符串
	 */
	String resultText;
	/**
	 * 请求Id
	 */
	long requestId;
	/**
	 * 操作状态
	 */
	int status;
	/**
	 * 所有者
	 */
	CallbackRegistry owner;
}
