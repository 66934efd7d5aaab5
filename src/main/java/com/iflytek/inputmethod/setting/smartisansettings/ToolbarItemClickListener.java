/*
 * Toggles an item's selection when its row is clicked, then refreshes the list so the adapter
 * redraws the new state.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;

/**
 * Click listener for toolbar items
 */
final class ToolbarItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsUserDefinedToolbarActivity activity;

    ToolbarItemClickListener(SettingsUserDefinedToolbarActivity activity) {
        this.activity = activity;
    }

    /**
     * Set toolbar item status
     * @see ToolbarItemCheckListener#onItemCheck(int)
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // Positions at or past the adapter count are ignored.
        if (position < activity.adapter.getCount()) {
            CustomCandItem item = (CustomCandItem) activity.adapter.getItem(position);
            if (item != null) {
                // Uses the same cap as ToolbarItemCheckListener: selecting past the maximum only
                // shows a toast, while unselecting always goes through.
                if (!item.isSelect() && activity.isCandCountAtMax()) {
                    activity.showMaxCandToast();
                } else {
                    item.setSelect(!item.isSelect());
                    // Redraws through the adapter rather than the clicked view.
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
