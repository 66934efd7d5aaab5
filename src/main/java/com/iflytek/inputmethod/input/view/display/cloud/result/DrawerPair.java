/*
 * Creates the waiting item and the scrolling item once, from the same context, grid and
 * DisplayState, and hands them out through two getters, so both items see the same shared state.
 */
package com.iflytek.inputmethod.input.view.display.cloud.result;

import android.content.Context;

import com.iflytek.inputmethod.input.view.display.cloud.base.ScrollingCloudItem;
import com.iflytek.inputmethod.input.view.display.cloud.base.WaitingCloudItem;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;

/**
 * 持有主要与次要两个云词展示数据
 */
public final class DrawerPair {

    private WaitingCloudItem primary;
    private ScrollingCloudItem secondary;

    public DrawerPair(
            final Context context,
            final ThemedBackgroundGrid host,
            final DisplayState ds) {

        // Both items are built here in the constructor and never replaced, so the getters never
        // return null.
        primary = new WaitingCloudItem(context, host, ds);
        secondary = new ScrollingCloudItem(context, host, ds);
    }

    /*
     * 获得主要云词item.
     */
    public WaitingCloudItem getPrimary() {
        return primary;
    }

    /*
     * 获得次要云词item.
     */
    public ScrollingCloudItem getSecondary() {
        return secondary;
    }
}
