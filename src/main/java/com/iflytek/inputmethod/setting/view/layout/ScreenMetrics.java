/*
 * Derives layout sizes and scale factors from DeviceUtils screen readings; getAverageScale builds
 * on getLayoutScale, and the key height and font scale use this class's orientation-swapped width.
 */
package com.iflytek.inputmethod.setting.view.layout;

import android.content.Context;

import com.iflytek.common.util.device.DeviceUtils;

public final class ScreenMetrics {
    public static int getScreenWidth(Context context) {
        return DeviceUtils.isLandscape(context) ? DeviceUtils.getScreenHeight(context) : DeviceUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceUtils.isLandscape(context) ? DeviceUtils.getScreenWidth(context) : DeviceUtils.getScreenHeight(context);
    }

    public static float getAverageScale(Context context) {
        float layoutScale = getLayoutScale(context);
        // Midpoint of the layout scale and 1.0, e.g. 0.76 gives 0.88.
        return layoutScale > 0.0f ? (layoutScale + 1.0f) / 2.0f : 0.0f;
    }

    // scale shrinks with the physical screen size (from 4.3 inches up) and the pixel width, kept within [0.72, 0.85]
    public static float getLayoutScale(Context context) {
        double[] screenSizeAndDensity = DeviceUtils.getScreenSizeAndDensity(context);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        double screenSize = screenSizeAndDensity[0];
        // Example: a 5.0-inch screen 720 px wide gives 0.7 × -0.0412 ≈ -0.029 added to 0.85 − 0.5
        // × 0.12 = 0.79, about 0.761; a 6.0-inch, 1080 px screen falls to about 0.63 and is
        // clamped to 0.72.
        float f = (float) ((screenSize < 4.300000190734863 ? 4.300000190734863 : screenSize) - 4.300000190734863) * -0.041176476f
                + ((screenWidth / 480.0f - 1.0f) * -0.120000005f + 0.85f);
        if (f > 0.85f) {
            return 0.85f;
        }
        return f < 0.72f ? 0.72f : f;
    }

    public static boolean isLargeScreen(Context context) {
        return DeviceUtils.getScreenShortSide(context) >= 480;
    }

    public static float getKeyHeight(Context context) {
        // Widths up to 240 get 18; otherwise 34 is scaled by the smaller of width/480 and
        // height/800, e.g. 720×1280 gives min(1.5, 1.6) × 34 = 51.
        return getScreenWidth(context) <= 240 ? 18.0f : 34.0f * Math.min(getScreenWidth(context) / 480.0f, getScreenHeight(context) / 800.0f);
    }

    public static float getFontScale(Context context) {
        float f;
        int screenWidth = getScreenWidth(context);
        // Piecewise linear, with the pieces meeting at 0.9 for 720 and 0.86 for 1080, e.g. 600 px
        // gives 1 − 0.5 × 0.1 = 0.95.
        if (screenWidth <= 480) {
            f = 1.0f;
        } else if (screenWidth <= 720) {
            f = 1.0f - (((((float) screenWidth) - 480.0f) / 240.0f) * 0.1f);
        } else if (screenWidth <= 1080) {
            f = 0.9f - (((((float) screenWidth) - 720.0f) / 360.0f) * 0.04f);
        } else {
            f = 0.86f;
        }
        return f;
    }
}
