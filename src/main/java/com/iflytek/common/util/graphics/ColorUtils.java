/*
 * Formats a color int as an eight-digit lowercase hex string, alpha channel first.
 */
package com.iflytek.common.util.graphics;

import android.graphics.Color;

/**
 * 颜色工具类。
 *
 */
public final class ColorUtils {

    /**
     * 将颜色值转换为 AARRGGBB 形式的十六进制字符串，每个分量补足两位。
     *
     * @param color 颜色值。
     * @return 十六进制字符串。
     */
    public static String toHexColor(int color) {
        String a = Integer.toHexString(Color.alpha(color));
        // Integer.toHexString drops leading zeros, so each channel is padded to two digits:
        // 0x800A0B0C gives "800a0b0c", not "80abc".
        if (a.length() < 2) {
            a = "0" + a;
        }
        String r = Integer.toHexString(Color.red(color));
        if (r.length() < 2) {
            r = "0" + r;
        }
        String g = Integer.toHexString(Color.green(color));
        if (g.length() < 2) {
            g = "0" + g;
        }
        String b = Integer.toHexString(Color.blue(color));
        if (b.length() < 2) {
            b = "0" + b;
        }
        return new StringBuffer().append(a).append(r).append(g).append(b).toString();
    }

}
