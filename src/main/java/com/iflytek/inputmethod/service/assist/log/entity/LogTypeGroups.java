/*
 * Provides three fixed lists of log type numbers and a membership test for the second list.
 */
package com.iflytek.inputmethod.service.assist.log.entity;

public final class LogTypeGroups {
	private static final int[] groupOne = new int[]{
		5,
		0,
		3,
		8,
		11,
		1,
		4
	};

	private static final int[] groupTwo = new int[] {
		9,
		6,
		12,
		13,
		16
	};

	private static final int[] groupThree = new int[] {
		5,
		4,
		2
	};

	public static int[] getGroupOne() {
		return groupOne;
	}

	public static int[] getGroupTwo() {
		return groupTwo;
	}

	public static int[] getGroupThree() {
		return groupThree;
	}

	/**
	 * 判断类型是否属于第二组
	 */
	public static boolean isGroupTwo(int type) {
		// Must match the contents of groupTwo (9, 6, 12, 13 and 16), because it tests the numbers
		// directly without reading the array.
		return 12 == type
				|| 6 == type
				|| 9 == type
				|| 13 == type
				|| 16 == type;
	}
}
