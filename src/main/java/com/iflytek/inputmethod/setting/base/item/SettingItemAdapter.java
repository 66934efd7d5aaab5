/*
 * Adapter for a fixed list of SettingItem rows that hands each list position the row's own
 * prebuilt view.
 */
package com.iflytek.inputmethod.setting.base.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Holds a list of {@link SettingItem} object.
 *
 */
public final class SettingItemAdapter extends BaseAdapter {

    private ArrayList<SettingItem> items;

    public SettingItemAdapter(ArrayList<SettingItem> settingItems) {
        this.items = settingItems;
    }

    @Override
    public final int getCount() {
        // A null list behaves as an empty one, so the list view asks for no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        return items != null ? position : -1;
    }

    @Override
    public final Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each row returns its single cached view instead of a recycled
        // one.
        return items != null ? items.get(position).getView() : null;
    }
}
