/*
 * Checks whether an integer code lies in the inclusive range 201 to 400.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

public final class CodeRange {
	
	private static int minCode = 201;
	
	private static int maxCode = 400;
	
	public static boolean isInRange(int code) {
		return (code >= minCode && code <= maxCode);
	}
}
