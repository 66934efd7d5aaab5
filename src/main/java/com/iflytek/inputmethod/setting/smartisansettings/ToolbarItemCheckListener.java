/*
 * Toggles a toolbar item's selection from its check view in the drag-sort list, updating both the
 * visible view and the item data. The result is the selection state before the toggle, or true
 * when nothing changed.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.view.View;
import android.widget.CheckedTextView;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;
import com.iflytek.inputmethod.setting.smartisansettings.widget.CheckListener;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Toolbar checked listener
 */
final class ToolbarItemCheckListener implements CheckListener {
    final SettingsUserDefinedToolbarActivity activity;

    ToolbarItemCheckListener(SettingsUserDefinedToolbarActivity activity) {
        this.activity = activity;
    }

    /**
     * Set check status on index; returns the previous selection state when toggled, else true
     */
    @Override
    public final boolean onItemCheck(int index) {
        if (index < activity.adapter.getCount()) {
            // The index is a list position, and subtracting the first visible position turns it
            // into a child index: index 7 with first visible 5 gives child 2.
            View convertView = activity.dragSortListView
                    .getChildAt(index - activity.dragSortListView.getFirstVisiblePosition());
            CheckedTextView checkView = (CheckedTextView) convertView.findViewById(R.id.item_check);
            if (checkView == null || !checkView.isEnabled()) {
                return true;
            }
            // Header rows shift the adapter index, so index 3 with one header reads item 2.
            CustomCandItem item = (CustomCandItem) activity.adapter
                    .getItem(index - activity.dragSortListView.getHeaderViewsCount());
            if (item != null) {
                // Selecting another item is refused with a toast once the activity reports the
                // maximum count, while unselecting is always allowed.
                if (!item.isSelect() && activity.isCandCountAtMax()) {
                    activity.showMaxCandToast();
                } else {
                    boolean isSelected = checkView.isSelected();
                    checkView.setSelected(!isSelected);
                    item.setSelect(!isSelected);
                    return isSelected;
                }
            }
        }
        return true;
    }
}
