package com.iflytek.inputmethod.inputmode.impl;

/**
 * 输入方式取值的合法性判断。
 */
@Deprecated
public final class InputModeRange {

    /**
     * 判断输入状态的合法性
     *
     * @param state 输入状态
     * @return true表示取值在 3 到 6 之间
     */
    public static boolean isValidInputState(byte state) {
        // Only 3 through 6 pass; 0, 1, 2, negative values and anything above 6 return false.
        return state == 3 || state == 4
                || state == 5 || state == 6;
    }

}
