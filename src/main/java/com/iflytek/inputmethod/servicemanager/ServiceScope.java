package com.iflytek.inputmethod.servicemanager;

/**
 * 服务范围 <br>
 * 
 */
public final class ServiceScope {
	/**
	 * 是否是context时效的service
	 * 
	 * @param service
	 *            service名称
	 * @return true:是，false:不是
	 */
	public static final boolean isContextScoped(int service) {
		// Example: 0x30 (48) is context-scoped, while 0x21 (33) is not.
		return (service & 0x0F) == 0;
	}
}
