/*
 * Turns key-code text into an int code and tests codes against a fixed special set. parseCode
 * upper-cases the text and reads an F or M prefix to pick the mapping; null text gives 0.
 */
package com.iflytek.inputmethod.input.view.display.common;

import com.iflytek.common.util.basic.NumberUtils;

import java.util.Locale;

public final class CodeUtils {
    public static boolean isSpecialCode(final int code) {
        // True for -1299 through -1200, and for -1315 and -1317.
        return (code <= -1200 && code > -1300) || code == -1315 || code == -1317;
    }

    public static int parseCode(final String text) {
        int code = 0;
        if (text != null) {
            final String upperCase = text.toUpperCase(Locale.getDefault());
            if (upperCase.startsWith("F")) {
                // With "f5", if decodeInt yields 5, the code is -(5 + 1000) = -1005.
                code = -(NumberUtils.decodeInt(upperCase.substring(1)) + 1000);
            } else if (upperCase.startsWith("M")) {
                code = -NumberUtils.decodeInt(upperCase.substring(1));
            } else {
                code = NumberUtils.decodeInt(upperCase);
            }
        }
        return code;
    }
}
