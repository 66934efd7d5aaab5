/*
 * Icon entry returned for every row of the user dictionary list; it gives no name and no icon, and
 * its key is 0.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.setting.base.list.model.IconItem;

final class DictItemStyle implements IconItem {
    final DictListAdapter adapter;

    DictItemStyle(DictListAdapter dictListAdapter) {
        this.adapter = dictListAdapter;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final Drawable getIcon() {
        return null;
    }

    @Override
    public final int getKey() {
        return 0;
    }
}
