/*
 * Icon adapter for one MoreEntry: it returns the entry's drawable as the icon, with a null name
 * and a key of 0 for every row.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.list.model.IconItem;

final class MoreListItemView implements IconItem {
    final MoreListAdapterSource host;
    final MoreEntry entry;

    MoreListItemView(MoreListAdapterSource host, MoreEntry entry) {
        this.host = host;
        this.entry = entry;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final int getKey() {
        return 0;
    }

    @Override
    public final Drawable getIcon() {
        return entry.icon;
    }
}
