// Stand-in for a phone maker's SmartBar helper (com.iflytek.util.SmartBarUtils; a vendor's action-bar
// extension that can't be had): this device has no smart bar, so nothing is changed.
package com.iflytek.util;

import android.app.ActionBar;

public final class SmartBarUtils {
    private SmartBarUtils() {
    }

    public static boolean hasSmartBar() {
        return false;
    }

    public static void setActionBarTabsShowAtBottom(ActionBar actionBar, boolean atBottom) {
    }

    public static void setActionBarViewCollapsable(ActionBar actionBar, boolean collapsable) {
    }
}
