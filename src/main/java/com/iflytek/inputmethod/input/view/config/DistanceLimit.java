package com.iflytek.inputmethod.input.view.config;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

import com.iflytek.inputmethod.smartisan.R;

/**
 * Touch distances and list metrics shared by the grids, one per application context. In enlarged mode
 * (screens at least 600dp wide) item heights grow by half.
 */
public final class DistanceLimit {
    private static DistanceLimit instance;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int scrollThreshold;
    private final int maxDistance;
    private final boolean enabled;

    private DistanceLimit(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        Resources res = context.getResources();
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        scrollThreshold = config.getScaledPagingTouchSlop();
        enabled = res.getConfiguration().smallestScreenWidthDp >= 600;
        maxDistance = (int) res.getDimension(R.dimen.DIP_20);
    }

    public static synchronized DistanceLimit getInstance(Context context) {
        if (instance == null) {
            instance = new DistanceLimit(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    public int getMinFlingVelocity() {
        return minFlingVelocity;
    }

    public int getMaxFlingVelocity() {
        return maxFlingVelocity;
    }

    public int getScrollThreshold() {
        return scrollThreshold;
    }

    /** Farthest a touch may land from a key and still hit the nearest one. */
    public int getMaxDistance() {
        return maxDistance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
