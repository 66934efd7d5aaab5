/*
 * Accepts exactly the four states 0 through 3; any other int, including negatives, is rejected.
 */
package com.iflytek.inputmethod.input.view.config;

/**
 * 状态合法性校验，判断状态值是否为 0 到 3 之间的有效状态。
 */
public final class ValidStateChecker {

    public static boolean isValidState(int state) {
        return state == 0 ||
               state == 1 ||
               state == 2 ||
               state == 3;
    }
}
