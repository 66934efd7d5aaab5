/*
 * Holds the two scanner states that StringUtils.splitWithEscape switches between.
 */
package com.iflytek.common.util.basic;

final class SplitState {

    public static final int NORMAL = 1;
    public static final int ESCAPED = 2;
    private static final int STATES[];

    static {
	STATES = (new int[] { NORMAL, ESCAPED });
    }

    protected SplitState() {
    }
}
