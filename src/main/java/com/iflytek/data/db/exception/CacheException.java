/*
 * Unchecked exception that only carries a message string, which it passes unchanged to
 * RuntimeException.
 */
package com.iflytek.data.db.exception;

/**
 * 缓存异常
 */
public final class CacheException extends RuntimeException {

	/**
	 * serialVUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * construction
	 * @param msg
	 */
	public CacheException(String msg) {
		super(msg);
	}
}
