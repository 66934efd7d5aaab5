/*
 * Unchecked exception with no state of its own beyond the message, which goes straight to
 * RuntimeException.
 */
package com.iflytek.data.db.exception;

/**
 * 缓存状态异常
 */
public final class CacheStateException extends RuntimeException {

	/**
	 * serialVUID
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * construction
	 * @param msg
	 */
	public CacheStateException(String msg) {
		super(msg);
	}
}
