/*
 * Plain row model for MoreSettingTab: the display title, the icon, and the type code that
 * onItemClick switches on.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.graphics.drawable.Drawable;

final class MoreEntry {
    String title;
    Drawable icon;
    int type;
    final MoreSettingTab host;

    public MoreEntry(MoreSettingTab host, String title, Drawable icon, int type) {
        this.host = host;
        this.title = title;
        this.icon = icon;
        this.type = type;
    }
}
