/*
 * Plays one-shot vibrations through the system vibrator service, caching the Vibrator in a static
 * field on first use and sharing one two-entry pattern array across calls.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类
 * 
 * @see android.os.Vibrator
 */
public final class VibratorUtil {

    /**
     * 获取Vibrator
     * 
     * @param context 上下文
     */
    private static Vibrator getVibrator(Context context) {
        Vibrator vib = null;
        if (null != context) {
            vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vib;
    }

    private static Vibrator vibrator;

    /**
     * Pattern for Vibrator.vibrate: wait 1 ms, then vibrate for the second entry in milliseconds;
     * both methods overwrite that entry before each call.
     */
    private static final long[] vibratePattern = { 1, 30 };

    /**
     * 震动duration毫秒, 小于0时震动30毫秒
     * 
     * @param context 上下文
     * @param milliSecDuration 震动时间
     */
    public static void vibrate(Context context, int milliSecDuration) {
        // Zero means no vibration, and a negative value falls back to 30 ms, so vibrate(context,
        // -1) gives the default pulse.
        if (null != context && milliSecDuration != 0) {
            if (milliSecDuration < 0)
                vibratePattern[1] = 30;
            else
                vibratePattern[1] = milliSecDuration;
            try {
                if (null == vibrator) {
                    vibrator = getVibrator(context);
                }
                // Repeat index -1 plays the pattern once; any failure, including having no
                // Vibrator, is swallowed.
                vibrator.vibrate(vibratePattern, -1);
            } catch (Exception e) {
            }
        }
    }

    public static void vibrateFor(Context context, int milliSec) {
        if (milliSec > 0) {
            try {
                if (null == vibrator) {
                    vibrator = getVibrator(context);
                }
                vibratePattern[1] = milliSec;
                vibrator.vibrate(vibratePattern, -1);
            } catch (Exception e) {
            }
        }
    }
}
