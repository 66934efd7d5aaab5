/*
 * Holds touch and layout sizes scaled to screen density, built once per density and cached in a
 * static SparseArray. getInstance() derives the cache key from the display density and builds a
 * ViewConfig on a miss. The private constructor rounds each base value times density to whole
 * pixels. The deprecated public constructor keeps the same base values unscaled and uses a fixed
 * bitmap area instead of the screen-derived one. Only four values have getters.
 */
package com.iflytek.support.v4.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;

public final class ViewConfig {

    private static final SparseArray<ViewConfig> instanceCache = new SparseArray<ViewConfig>(2);
    private static float flingFactor = 0.015F;

    // One cached instance per display density (density * 100)
    public static ViewConfig getInstance(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates, so densities that differ by less than 0.01 share an entry; density
        // 1.5 gives key 150 and 2.0 gives 200.
        int densityCode = (int) (metrics.density * 100);
        ViewConfig instance = instanceCache.get(densityCode);
        if (instance == null) {
            // Built from the first context seen for this density; later callers with the same
            // density get this same instance.
            instance = new ViewConfig(context);
            instanceCache.put(densityCode, instance);
        }
        return instance;
    }

    public static int getDefaultDuration() {
        return 500;
    }

    private final int horizontalPadding;

    private final int verticalPadding;

    private final int slopThreshold;

    private final int maxFlingVelocity;

    private final int minSwipeDistance;

    private final int smallSpacing;

    private final int largeSpacing;

    private final int itemSpacing;

    private final int iconPadding;

    private final int maxBitmapArea;

    private final int minFlingOffset;

    private final int edgeSlop;

    @Deprecated
    public ViewConfig() {
        // Raw values, not multiplied by any density.
        this.horizontalPadding = 12;
        this.verticalPadding = 12;
        this.slopThreshold = 50;
        this.maxFlingVelocity = 4000;
        this.minSwipeDistance = 10;
        this.smallSpacing = 16;
        this.largeSpacing = 32;
        this.itemSpacing = 100;
        this.iconPadding = 16;
        this.maxBitmapArea = 614400;
        this.minFlingOffset = 0;
        this.edgeSlop = 4;
    }

    private ViewConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final float density = metrics.density;

        // Adding 0.5 before the int cast rounds to the nearest pixel; at density 1.5, 12 * 1.5 +
        // 0.5 = 18.5, which becomes 18.
        this.horizontalPadding = (int) (12 * density + 0.5f);
        this.verticalPadding = (int) (12 * density + 0.5f);
        this.slopThreshold = (int) (50 * density + 0.5f);
        this.maxFlingVelocity = (int) (4000 * density + 0.5f);
        this.minSwipeDistance = (int) (10 * density + 0.5f);
        this.smallSpacing = (int) (16 * density + 0.5f);
        this.largeSpacing = (int) (32 * density + 0.5f);
        this.itemSpacing = (int) (100 * density + 0.5f);
        this.iconPadding = (int) (16 * density + 0.5f);
        // Four bytes per pixel of the full screen; a 480x800 display gives 480 * 800 * 4 =
        // 1,536,000.
        this.maxBitmapArea = metrics.widthPixels * metrics.heightPixels * 4;
        this.minFlingOffset = (int) (0 * density + 0.5f);
        this.edgeSlop = (int) (4 * density + 0.5f);
    }

    public final int getSmallSpacing() {
        return this.smallSpacing;
    }

    public final int getLargeSpacing() {
        return this.largeSpacing;
    }

    public final int getSlopThreshold() {
        return this.slopThreshold;
    }

    public final int getMaxFlingVelocity() {
        return this.maxFlingVelocity;
    }
}
